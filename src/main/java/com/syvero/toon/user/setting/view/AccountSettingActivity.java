/*
 * Account security settings screen built on the MVP contract. onCreateContentView creates the
 * presenter, binds the views and fills each row from presenter data through showAccount, and only
 * then attaches click listeners. Row clicks are forwarded to the presenter. The presenter calls
 * back into showPhone, updateEmail, updateSwitchBg and the dialog methods. onResume refreshes the
 * email status and phone number, and onDestroy releases the presenter.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.AccountSettingContract;
import com.syvero.toon.user.setting.presenter.AccountSettingPresenter;

public class AccountSettingActivity extends BaseTitleActivity implements View.OnClickListener,
        AccountSettingContract.View {

    private RelativeLayout setEmail;
    private RelativeLayout setQuestion;
    private RelativeLayout changePasswordItem;
    private RelativeLayout changePhoneNumItem;
    private RelativeLayout loginPasswordItem;
    private TextView teleNum;
    private TextView phoneNum;
    private ImageView switchIcon;
    private TextView safePasswordTitle;
    private TextView changeEmail;
    private TextView safeQuestion;
    private View lineSafePasswordTop;
    private View safePasswordView;
    private ImageView questionArrow;
    private ImageView emailArrow;
    /**
     * Created in onCreateContentView, it can be replaced through setPresenter and is set to null
     * in onDestroy. Every view method that reads presenter data depends on it being set.
     */
    private AccountSettingContract.Presenter mPresenter;
    /**
     * Holds the last tele code read from the presenter. It is re-read on every updatePassword and
     * updateEmail call rather than trusted from before.
     */
    private String teleCode;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.account_setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler brackets its work between onClickEventEnter and
                // onClickEventExit.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                AccountSettingActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {

        //创建Presenter
        mPresenter = new AccountSettingPresenter(this);

        //显示View
        View mView = View.inflate(this, R.layout.activity_account_set_safe, null);
        // Lookups go through the inflated mView, because that view is only handed back to the base
        // class when this method returns.
        phoneNum = (TextView) mView.findViewById(R.id.tv_phone_num);
        changePhoneNumItem = (RelativeLayout) mView.findViewById(R.id.rl_change_phone_num);
        setEmail = (RelativeLayout) mView.findViewById(R.id.rl_set_email);
        setQuestion = (RelativeLayout) mView.findViewById(R.id.rl_set_question);
        changeEmail = (TextView) mView.findViewById(R.id.tv_change_email);
        safeQuestion = (TextView) mView.findViewById(R.id.tv_safe_question);
        changePasswordItem = (RelativeLayout) mView.findViewById(R.id.rl_change_password);
        lineSafePasswordTop = mView.findViewById(R.id.line_change_password_top);
        teleNum = (TextView) mView.findViewById(R.id.tv_phone);
        safePasswordView = mView.findViewById(R.id.tv_safe_password_view);
        safePasswordTitle = (TextView) mView.findViewById(R.id.tv_login_switch_title);
        switchIcon = (ImageView) mView.findViewById(R.id.switch_icon);
        questionArrow = (ImageView) mView.findViewById(R.id.icon_question_arrow);
        loginPasswordItem = (RelativeLayout) mView.findViewById(R.id.rl_login_password);
        emailArrow = (ImageView) mView.findViewById(R.id.icon_email_arrow);
        // Must run after every lookup above, since it writes to these fields, and it uses the
        // presenter created at the top of this method.
        showAccount();
        setEmail.setOnClickListener(this);
        setQuestion.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        // Only these five views get the click handler. loginPasswordItem and the other rows have
        // none.
        switchIcon.setOnClickListener(this);
        changePhoneNumItem.setOnClickListener(this);
        mPresenter.updateImage();
        return mView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after content creation. This keeps the
        // email row and phone number current each time the screen becomes visible.
        mPresenter.getEmailStatus();
        showPhone(mPresenter.getPhone());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Ids without a case are ignored, but the trace exit below still runs.
        switch (v.getId()) {
            case R.id.rl_change_phone_num:
                mPresenter.openChangePhoneNum();
                break;

            case R.id.switch_icon:
                mPresenter.showSwitchStatus();
                break;

            case R.id.rl_change_password:
                mPresenter.openChangePassword();
                break;

            case R.id.rl_set_email:
                mPresenter.openSetEmail();
                break;

            case R.id.rl_set_question:
                // The security-question row is routed to openSetBirthday.
                mPresenter.openSetBirthday();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public void showTwoButtonNoticeDialog(String msg, String btnContent1, String btnContent2, DialogViewListener listener) {
        // Dialogs go through the DialogUtils singleton with this activity as their context. The
        // listener receives the button callbacks.
        DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(this, msg, btnContent1,
                btnContent2, listener);
    }

    @Override
    public void showTwoButtonHaveEtDialog(String title, String msg, String contentHit, String btnContent1, String btnContent2, DialogViewListener.DialogViewListenerImpl listener) {
        DialogUtils.getInstance().dialogExistInputTowBtnHaveCallBack(this,true,title,msg,contentHit,btnContent1,
                btnContent2,listener);
    }


    //显示绑定手机号码
    @Override
    public void showPhone(String phone) {
        phoneNum.setText(phone);
    }

    //判断是否要显示密码设置
    private void updatePassword(boolean isShow) {
        // With isShow true and tele code "0000", the login-password and change-phone rows are
        // hidden and the titles switch to old_password and operation_num. Any other code shows
        // those rows with the regular titles.
        teleCode = mPresenter.getTeleCode();
        if (isShow) {
            safePasswordTitle.setVisibility(View.VISIBLE);
            safePasswordView.setVisibility(View.VISIBLE);
            lineSafePasswordTop.setVisibility(View.VISIBLE);
            changePasswordItem.setVisibility(View.VISIBLE);
            // getTeleCode must not return null here, because equals is called on it.
            if (teleCode.equals("0000")) {
                loginPasswordItem.setVisibility(View.GONE);
                safePasswordTitle.setText(R.string.old_password);
                changePhoneNumItem.setVisibility(View.GONE);
                teleNum.setText(R.string.operation_num);
            } else {
                loginPasswordItem.setVisibility(View.VISIBLE);
                safePasswordTitle.setText(R.string.login_switch_title);
                changePhoneNumItem.setVisibility(View.VISIBLE);
                teleNum.setText(R.string.register_phone_num);
            }
        } else {
            // With isShow false, the title, top line and change-password row are hidden, while
            // safePasswordView is still set visible.
            safePasswordTitle.setVisibility(View.GONE);
            lineSafePasswordTop.setVisibility(View.GONE);
            safePasswordView.setVisibility(View.VISIBLE);
            changePasswordItem.setVisibility(View.GONE);
        }
    }

    //判断是否要显示设置邮箱，0000为平台运营号
    @Override
    public void updateEmail(boolean isShow) {
        // Called from showAccount and also by the presenter, so it can run again after the screen
        // is built.
        teleCode = mPresenter.getTeleCode();
        if (isShow) {
            changeEmail.setText(mPresenter.getEmail());
            // For "0000" the address is still shown, but the row is disabled and its arrow hidden,
            // so it cannot be tapped.
            if (teleCode.equals("0000")) {
                emailArrow.setVisibility(View.GONE);
                setEmail.setEnabled(false);
            } else {
                emailArrow.setVisibility(View.VISIBLE);
                setEmail.setEnabled(true);
            }
        } else {
            // Only the text is reset. The arrow and the enabled state keep whatever the last true
            // call set.
            changeEmail.setText(R.string.not_set);
        }
    }

    //判断是否要显示设置安全问题
    private void updateQuestion(boolean isShow) {
        // Once a question is set, the row is disabled and has no arrow. When none is set, the row
        // is tappable with an arrow.
        if (isShow) {
            safeQuestion.setText(R.string.set);
            questionArrow.setVisibility(View.GONE);
            setQuestion.setEnabled(false);
        } else {
            safeQuestion.setText(R.string.not_set);
            questionArrow.setVisibility(View.VISIBLE);
            setQuestion.setEnabled(true);
        }
    }

    //根据Presenter中的数据决定是否显示安全设置项
    private void showAccount() {
        // A null or "" email counts as not set and goes to updateEmail(false). Any other value,
        // even whitespace, counts as set.
        String email = mPresenter.getEmail();
        if (mPresenter.getLoginPwd()) {
            updatePassword(true);
        } else {
            updatePassword(false);
        }
        if (email == null || email.equals("")) {
            updateEmail(false);
        } else {
            updateEmail(true);
        }

        if (mPresenter.getSafeQuestion()) {
            updateQuestion(true);
        } else {
            updateQuestion(false);
        }

    }

    //设置开关图标的状态
    @Override
    public void updateSwitchBg(boolean isShow) {
        if (isShow) {
            // true shows the on image, and false shows the off image.
            switchIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_switch_on));
        } else {
            switchIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_switch_off));
        }
    }


    @Override
    public void setPresenter(AccountSettingContract.Presenter presenter) {
        // Replaces the presenter created in onCreateContentView.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released once and the reference dropped, so a repeated call does
        // nothing.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
