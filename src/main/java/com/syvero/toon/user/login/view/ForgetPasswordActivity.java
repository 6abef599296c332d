/*
 * Shows the ways to recover a password and forwards each choice to ForgetPasswordPresenter. The
 * presenter is built while the content view is made, and its calling code decides at that point
 * whether the SMS row is shown. Going back, by the header button or the system back key, asks the
 * presenter to open password login rather than just closing.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.config.LoginConfigs;
import com.syvero.toon.user.login.contract.ForgetPasswordContract;
import com.syvero.toon.user.login.presenter.ForgetPasswordPresenter;

/**
 * The forgot-password screen: one row for each way to prove the account, an SMS code, the
 * account's email or its secret questions. An operation number ("0000") gets no SMS row.
 */
public class ForgetPasswordActivity extends BaseTitleActivity implements ForgetPasswordContract.View,
        View.OnClickListener {

    private ForgetPasswordContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.find_password);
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
        // The presenter must exist before the check below, which asks it for the calling code.
        mPresenter = new ForgetPasswordPresenter(this);
        View view = View.inflate(this, R.layout.activity_forget_password, null);
        View byCode = view.findViewById(R.id.rl_find_by_code);
        // Only the OPERATION_CODE calling code hides the SMS row; its listener is still set, but a
        // gone view gets no clicks.
        if (LoginConfigs.OPERATION_CODE.equals(mPresenter.getTeleCode())) {
            byCode.setVisibility(View.GONE);
        }
        byCode.setOnClickListener(this);
        view.findViewById(R.id.rl_find_by_email).setOnClickListener(this);
        view.findViewById(R.id.rl_find_by_question).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_find_by_code:
                mPresenter.openVerifyCodeFindPassword();
                break;
            case R.id.rl_find_by_email:
                // The presenter is told whether an email is set, and decides from that whether
                // email recovery can go on.
                mPresenter.setEmialFindPassword(mPresenter.getEmail());
                break;
            case R.id.rl_find_by_question:
                // Same as email: the presenter gets whether secret questions are set and handles
                // the case where they are not.
                mPresenter.setQuestionFindPassword(mPresenter.getQuestion());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished here; where the user
        // goes is the presenter's choice.
        mPresenter.openPasswordLogin();
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void setPresenter(ForgetPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class has handled destruction, and nulled so
        // later calls cannot reach it.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
