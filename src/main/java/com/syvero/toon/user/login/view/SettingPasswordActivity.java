/*
 * Lets the user enter a new password and passes it to the presenter, either to finish a
 * registration or to reset a password before login. initDataFromFront reads the mode from the
 * intent. isRegister then decides both the header (title and a skip button) and which presenter
 * call the confirm button makes, so the mode must be read before onCreateHeader runs. The
 * presenter also sees every touch, for closing the keyboard, and is released in onDestroy.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.login.config.LoginConfigs;
import com.syvero.toon.user.login.contract.SettingPasswordContract;
import com.syvero.toon.user.login.presenter.SettingPasswordPresenter;

/**
 * The password screen after a code check. The extra "type_setting_password" is "2" when
 * registering (the password may be skipped) and "0" when a forgotten password is reset.
 */
public class SettingPasswordActivity extends BaseTitleActivity implements SettingPasswordContract.View,
        View.OnClickListener {

    private SettingPasswordContract.Presenter mPresenter;
    private EditText passwordEdit;
    private String type;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves type null, which isRegister treats as the reset mode.
            type = intent.getStringExtra(LoginConfigs.TYPE_SETTING_PASSWORD);
        }
    }

    private boolean isRegister() {
        // equals is called on the constant, so a null type yields false instead of throwing.
        return LoginConfigs.ENTER_TYPE_REGISTER.equals(type);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        if (isRegister()) {
            builder.setTitle(R.string.login_set_password_title);
            builder.setRightButton(R.string.login_skip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping hands control to the presenter without reading the password field.
                    mPresenter.openSkin();
                }
            });
        } else {
            builder.setTitle(R.string.login_reset_password_title);
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new SettingPasswordPresenter(this);
        View view = View.inflate(this, R.layout.activity_setting_password, null);
        passwordEdit = (EditText) view.findViewById(R.id.et_setting_password);
        Button confirm = (Button) view.findViewById(R.id.btn_setting_password_confirm);
        confirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting_password_confirm) {
            // The text goes to the presenter exactly as typed; this screen does no trimming and no
            // empty check.
            String password = passwordEdit.getText().toString();
            if (isRegister()) {
                // the presenter's implementation reads (teleCode, password)
                mPresenter.setPasswordRegister(mPresenter.getTeleCode(), password);
            } else {
                mPresenter.updatePasswordBeforeLogin(password);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The presenter sees each touch first, and super is still called so the touch reaches the
        // views as usual. The null check covers touches that arrive after onDestroy has cleared
        // the presenter.
        if (mPresenter != null) {
            mPresenter.onClickCloseKeyBoard(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showTextViewPrompt(this, content);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void setPresenter(SettingPasswordContract.Presenter presenter) {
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
