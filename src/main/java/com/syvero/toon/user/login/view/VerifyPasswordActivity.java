/*
 * Takes a password for the phone number the presenter holds and asks the presenter to log in with
 * it, together with the presenter's tele code. The screen also links to the forget-password flow
 * and to code login, and back returns to phone entry with the same number. The presenter answers
 * through three dialog methods, one of which runs a callback when its only button is pressed. It
 * also sees every touch, for closing the keyboard.
 */
package com.syvero.toon.user.login.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.contract.VerifyPasswordContract;
import com.syvero.toon.user.login.presenter.VerifyPasswordPresenter;

/**
 * The password login screen for an account that has a password and login protection on. From
 * here the user can also log in with an SMS code or start finding the password.
 */
public class VerifyPasswordActivity extends BaseTitleActivity implements VerifyPasswordContract.View,
        View.OnClickListener {

    private VerifyPasswordContract.Presenter mPresenter;
    private EditText passwordEdit;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_password_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new VerifyPasswordPresenter(this);
        View view = View.inflate(this, R.layout.activity_verify_password, null);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_verify_password_phone);
        passwordEdit = (EditText) view.findViewById(R.id.et_verify_password);
        Button login = (Button) view.findViewById(R.id.btn_verify_password_login);
        TextView forgetPassword = (TextView) view.findViewById(R.id.tv_forget_password);
        TextView codeLogin = (TextView) view.findViewById(R.id.tv_code_login);
        // The number comes from the presenter; back passes the same value to openPhoneNum.
        phoneView.setText(mPresenter.getPhoneNum());
        login.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        codeLogin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_password_login:
                // The password is not trimmed, so spaces count; only a completely empty field
                // stops here with a notice.
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.password_empty));
                } else {
                    // the presenter's implementation reads (teleCode, password)
                    mPresenter.checkChangePhoneLogin(mPresenter.getTeleCode(), password);
                }
                break;
            case R.id.tv_forget_password:
                mPresenter.openForgetPassword();
                break;
            case R.id.tv_code_login:
                mPresenter.openVerifyCodeFindPassword();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the header's back button and system back come here and reopen phone entry with the
        // current number instead of finishing.
        mPresenter.openPhoneNum(mPresenter.getPhoneNum());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPresenter != null) {
            // Touches reach the presenter first and are still dispatched by super; the null check
            // covers touches after onDestroy.
            mPresenter.onClickCloseKeyBoard(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * One button; pressing it calls listener.btnRightConfirm.
     */
    @Override
    public void showOneButtonNoticeDialog(String title, String content, final DialogViewListener listener) {
        // Built directly with AlertDialog instead of DialogUtils. It is not cancelable, so back or
        // a touch outside cannot dismiss it, and the user can leave it only by pressing the button
        // that triggers the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button then just closes the dialog.
                        if (listener != null) {
                            listener.btnRightConfirm();
                        }
                    }
                });
        // An empty or null title leaves the dialog without a title instead of showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        // Unlike the overload above, this one goes through DialogUtils and takes no callback.
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void showTwoButtonNoticeDialog(String title, String content, String leftoperation, String rightOperation,
                                          DialogViewListener listener) {
        // The two labels are passed in the order received, left first.
        DialogUtils.getInstance().dialogExistTitleTwoBtnHaveCallBack(this, title, content, leftoperation,
                rightOperation, listener);
    }

    @Override
    public void setPresenter(VerifyPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
