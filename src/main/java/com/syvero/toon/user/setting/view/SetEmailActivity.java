/*
 * Edits the email address. The content view builds a SetEmailPresenter, fills the field from its
 * getEmail() and puts the cursor at the end. The header's save button sends the field's text to
 * setEmail, and the presenter answers through the toast and hint methods. The save listener reads
 * mPresenter and emailView only when tapped, so it needs onCreateContentView to have run.
 * onDestroy releases the presenter.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.SetEmailContract;
import com.syvero.toon.user.setting.presenter.SetEmailPresenter;

/**
 * Setting the email address, which recovers the password; the address set so far stands in the
 * field.
 */
public class SetEmailActivity extends BaseTitleActivity implements SetEmailContract.View {

    private SetEmailContract.Presenter mPresenter;
    private EditText emailView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_set_email);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, untrimmed; any checking is the presenter's.
                mPresenter.setEmail(emailView.getText().toString());
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new SetEmailPresenter(this);
        View view = View.inflate(this, R.layout.activity_set_email, null);
        emailView = (EditText) view.findViewById(R.id.et_set_email);
        emailView.setText(mPresenter.getEmail());
        // Putting the selection at the text's length leaves the cursor after the prefilled
        // address.
        emailView.setSelection(emailView.length());
        // Sets the default hint; the presenter can replace it later through setEmailHint.
        setEmailHint(getString(R.string.setting_email_hint));
        return view;
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showTextViewPrompt(s);
    }

    @Override
    public void showNoIconToast(String showNoIconToast) {
        // Both toast callbacks end in the same plain prompt.
        ToastUtil.showTextViewPrompt(showNoIconToast);
    }

    @Override
    public void setEmailHint(String emailHint) {
        emailView.setHint(emailHint);
    }

    @Override
    public void setPresenter(SetEmailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so the presenter is released only once.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
