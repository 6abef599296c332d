/*
 * Lets the user change the login password by entering the current and the new one.
 * onCreateContentView creates a ChangePasswordPresenter, binds the two fields, sets their hints
 * and wires the confirm button. The presenter receives the raw text and reports back through the
 * View methods here: prompts, a two-button dialog and hints. onDestroy gives the presenter its
 * cleanup and drops it.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.ChangePasswordContract;
import com.syvero.toon.user.setting.presenter.ChangePasswordPresenter;

/**
 * Changing the login password: the current one and the new one.
 */
public class ChangePasswordActivity extends BaseTitleActivity implements ChangePasswordContract.View {

    private ChangePasswordContract.Presenter mPresenter;
    private EditText oldPassword;
    private EditText newPassword;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_change_password);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created before the fields are bound.
        mPresenter = new ChangePasswordPresenter(this);
        View view = View.inflate(this, R.layout.activity_change_password, null);
        oldPassword = (EditText) view.findViewById(R.id.et_old_password);
        newPassword = (EditText) view.findViewById(R.id.et_new_password);
        // Hints go through the View methods, which the presenter can also call later to change
        // them.
        setOldPasswordHint(getString(R.string.setting_old_password_hint));
        // The new field's hint is the password_illegal text, so the rule is visible before
        // anything is typed.
        setNewPasswordHint(getString(R.string.password_illegal));
        view.findViewById(R.id.btn_change_password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is passed untrimmed, so spaces count as part of a password; checking it is
                // left to the presenter.
                mPresenter.setChangePassword(oldPassword.getText().toString(), newPassword.getText().toString());
            }
        });
        return view;
    }

    @Override
    public void showToast(String s) {
        // Same text prompt as showNoImageToast; the two differ only by name.
        ToastUtil.showTextViewPrompt(s);
    }

    @Override
    public void showTwoButtonNoticeDialog(String title, String content, String confirmBtn, DialogViewListener dialogViewListener) {
        // Cancel is always the left button; title, content and the confirm text come from the
        // caller, and the listener gets both taps.
        DialogUtils.getInstance().dialogExistTitleTwoBtnHaveCallBack(this, title, content, getString(R.string.cancel),
                confirmBtn, dialogViewListener);
    }

    @Override
    public void showNoImageToast(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void setOldPasswordHint(String hint) {
        oldPassword.setHint(hint);
    }

    @Override
    public void setNewPasswordHint(String hint) {
        newPassword.setHint(hint);
    }

    @Override
    public void setPresenter(ChangePasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null after one teardown, so the presenter's cleanup runs once.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
