/*
 * Presenter for the forgot-password screen: it reads from SharedPreferencesUtil which recovery
 * options the user has set up, and turns the view's choices into navigation through
 * OpenLoginAssist. Each recovery choice first submits a TNLLogger operation event. It then either
 * navigates or, when that option is not set up, shows a one-button notice on the view. Navigation
 * casts the view's context to Activity, so the view must be backed by an Activity. Nothing may be
 * called after onDestroyPresenter has cleared both references.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.user.login.contract.ForgetPasswordContract;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;

public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter {

    private ForgetPasswordContract.View mView;
    private OpenLoginAssist openLoginAssistant;

    public ForgetPasswordPresenter(ForgetPasswordContract.View view) {
        this.mView = view;
        openLoginAssistant=new OpenLoginAssist();
    }

    @Override
    public boolean getEmail() {
        // The ternary returns the stored flag unchanged; setEmialFindPassword expects its caller
        // to pass this value back in as isEmail.
        return SharedPreferencesUtil.getInstance().getIsEmail() ? true : false;
    }

    @Override
    public boolean getQuestion() {
        return SharedPreferencesUtil.getInstance().getSafeQuestion()?true:false;
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void openPasswordLogin() {
        openLoginAssistant.openPasswordLogin((Activity) mView.getContext());
    }

    @Override
    public void openVerifyBirthday() {
        openLoginAssistant.openVerifyBirthday((Activity) mView.getContext());
    }

    @Override
    public void openVerifyEmail() {
        openLoginAssistant.openVerifyEmail((Activity) mView.getContext());
    }

    @Override
    public void openVerifyCodeFindPassword() {
        // The event is submitted before navigating; the "0" passed to openVerifyCode is what
        // separates this entry from the phone-number check's "1" and "2".
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1","YDL0001", null, null, "4");//找回密码——短信
        openLoginAssistant.openVerifyCode((Activity) mView.getContext(), "0");
    }

    @Override
    public void setEmialFindPassword(boolean isEmail) {
        // The event is logged before the branch, so it is recorded even when no email is set and
        // only the notice appears.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1","YDL0002", null, null, "4");//找回密码——邮箱
        if (isEmail) {
            openVerifyEmail();
        } else {
            mView.showOneButtonNoticeDialog(
                    mView.getContext().getString(R.string.prompt),
                    mView.getContext().getString(R.string.no_set_email));
        }
    }

    @Override
    public void setQuestionFindPassword(boolean isQuestion) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1","YDL0003", null, null, "4");//找回密码——问题
        if (isQuestion) {
            // When a security question is set, the flow goes first to birthday verification, not
            // straight to the question screen.
            openVerifyBirthday();
        } else {
            mView.showOneButtonNoticeDialog(
                    mView.getContext().getString(R.string.prompt),
                    mView.getContext().getString(R.string.no_set_question));
        }
    }

    /**
     * 销毁view等对象
     */
    @Override
    public void onDestroyPresenter() {
        // Nulling both references releases the view; any later call that reaches mView or
        // openLoginAssistant would throw NullPointerException.
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
        }
        if (mView != null) {
            mView = null;
        }
    }

}
