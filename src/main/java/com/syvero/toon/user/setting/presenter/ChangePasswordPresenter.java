/*
 * Checks and submits a password change. setChangePassword validates the two entries and passes
 * valid ones to updataPassword, which sends both encrypted with LoginUtils to the model. On
 * success it records that a login password exists and opens the account settings. setSwitchStatus
 * sends a login-protection state the same way and also opens the account settings on success. Both
 * requests run on the io scheduler, report on the main thread and are kept in a
 * CompositeSubscription cancelled by onDestroyPresenter.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.login.util.LoginUtils;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.ChangePasswordContract;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of changing the login password: the current password and a new one (8 or more
 * letters and digits, the rule of login) go to the service encrypted as at login; on success the
 * account settings show again.
 */
public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {

    private ChangePasswordContract.View mView;
    private ChangePasswordContract.Model mModel;
    /**
     * One LoginUtils serves both the format check and the encryption of both passwords.
     */
    private LoginUtils loginUtils;
    private CompositeSubscription mSubscription;

    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        mView = view;
        mModel = new SettingModel();
        loginUtils = new LoginUtils();
        mSubscription = new CompositeSubscription();
    }

    /**
     * Checks what was entered, then changes the password.
     */
    @Override
    public void setChangePassword(String oldPwd, String newPwd) {
        // Zero means no error. The checks run in order and the first failure wins, so with both
        // fields empty only the old-password message shows.
        int error = 0;
        if (TextUtils.isEmpty(oldPwd)) {
            error = SettingConfigs.passwordEmpty;
        } else if (TextUtils.isEmpty(newPwd)) {
            error = SettingConfigs.newPasswordEmpty;
        } else if (!loginUtils.isPassword(newPwd)) {
            error = SettingConfigs.passwordIllegal;
        }
        switch (error) {
            case SettingConfigs.passwordEmpty:
                mView.showNoImageToast(mView.getContext().getString(R.string.setting_old_password_empty));
                break;
            case SettingConfigs.newPasswordEmpty:
                mView.showNoImageToast(mView.getContext().getString(R.string.setting_new_password_empty));
                break;
            case SettingConfigs.passwordIllegal:
                mView.showNoImageToast(mView.getContext().getString(R.string.password_illegal));
                break;
            // Any code not matched above, including 0, submits the change.
            default:
                updataPassword(oldPwd, newPwd);
                break;
        }
    }

    @Override
    public void updataPassword(String oldPwd, String newPwd) {
        TNPUserSetPasswordInput input = new TNPUserSetPasswordInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        // Both passwords are encrypted the same way as at login before they go into the request.
        input.setOldPassword(loginUtils.encryptPwd(oldPwd));
        input.setPassword(loginUtils.encryptPwd(newPwd));
        // Dismissed in both onError and onNext.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.updatePassword(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Stored before the view check, so it holds even if the screen is gone;
                        // the account settings read this flag through getLoginPwd.
                        SharedPreferencesUtil.getInstance().putSetLoginPwd(true);
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showNoImageToast(mView.getContext().getString(R.string.setting_password_changed));
                            openSettingAccount();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Turns login protection on or off, then shows the account settings.
     */
    @Override
    public void setSwitchStatus(final boolean status) {
        TNPUserSetPasswordInput input = new TNPUserSetPasswordInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setLoginProtectStatus(status ? SettingConfigs.SWITCH_STATUS_ON : SettingConfigs.SWITCH_STATUS_OFF);
        Subscription subscription = mModel.setSwitchStatus(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError && mView != null) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The stored switch changes only after the service accepts the new state.
                        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(status);
                        if (mView != null) {
                            openSettingAccount();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openSettingAccount() {
        // The view's context must be an Activity; a new OpenSettingAssist is built on each call.
        new OpenSettingAssist().openAccountSetting((Activity) mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        // Afterwards openSettingAccount and the view-using paths must not run; the callbacks check
        // mView for that reason.
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
