/*
 * Asks the presenter to send an email code when the screen opens and again from the get-code
 * button, then passes the typed code to the presenter for checking. teleCode is read from the
 * presenter once in onCreateContentView and handed back with every send and check. The header
 * shows the email the presenter returns. The presenter updates the get-code button and clears the
 * input through updateGetCodeButton and updateEditTextContext.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.contract.VerifyEmailContract;
import com.syvero.toon.user.login.presenter.VerifyEmailPresenter;

/**
 * The email step of password recovery: a code is sent to the account's email on entry (and again
 * from the button once the countdown has run out) and checked before the password is reset.
 */
public class VerifyEmailActivity extends BaseTitleActivity implements VerifyEmailContract.View,
        View.OnClickListener {

    private VerifyEmailContract.Presenter mPresenter;
    private EditText codeEdit;
    private TextView getCodeButton;
    private String teleCode;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_email_title);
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
        mPresenter = new VerifyEmailPresenter(this);
        // Read once, before initDataForActivity uses it for the first send, and it stays fixed
        // while the screen lives.
        teleCode = mPresenter.getTeleCode();
        View view = View.inflate(this, R.layout.activity_verify_email, null);
        TextView emailView = (TextView) view.findViewById(R.id.tv_verify_email);
        codeEdit = (EditText) view.findViewById(R.id.et_verify_email_code);
        getCodeButton = (TextView) view.findViewById(R.id.tv_get_email_code);
        Button next = (Button) view.findViewById(R.id.btn_verify_email_next);
        emailView.setText(getString(R.string.login_email_sent_to, mPresenter.getEmail()));
        getCodeButton.setOnClickListener(this);
        next.setOnClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Sends the first code on entry without a tap; the get-code button repeats this same call.
        mPresenter.getMobileAuthCode(teleCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_email_code:
                mPresenter.getMobileAuthCode(teleCode);
                break;
            case R.id.btn_verify_email_next:
                // Surrounding spaces are trimmed, and an empty result shows a notice without
                // calling the presenter.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.login_code_empty));
                } else {
                    mPresenter.checkAuthCode(teleCode, code);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from both the header and the system returns to the forget-password flow through the
        // presenter instead of closing.
        mPresenter.openForgetPassword();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The presenter sees each touch for closing the keyboard, and super still dispatches it.
        // The null check covers touches after onDestroy.
        if (mPresenter != null) {
            mPresenter.onClickCloseKeyBoard(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void updateGetCodeButton(String text, boolean enabled, int colorRes) {
        getCodeButton.setText(text);
        getCodeButton.setEnabled(enabled);
        // colorRes is a color resource id, resolved to a color before it is applied.
        getCodeButton.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void updateEditTextContext() {
        // Clears the code field when the presenter asks and leaves the rest of the screen as it
        // is.
        codeEdit.setText("");
    }

    @Override
    public void setPresenter(VerifyEmailContract.Presenter presenter) {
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
