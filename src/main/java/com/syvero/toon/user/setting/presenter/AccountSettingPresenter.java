/*
 * Backs the account settings screen: the getters read the account's email, phone, tele code, user
 * id and flags from SharedPreferencesUtil, and the open methods pass the view's context to
 * OpenSettingAssist to start the sub-screens. Turning login protection over is a chain of calls.
 * showSwitchStatus asks for the password in a dialog, and checkPassword sends it encrypted to the
 * model. A wrong password leads through showErrorDialog back to the prompt, and a right one calls
 * setSwitchStatus with the opposite of the stored switch. The three requests run on the io
 * scheduler, report on the main thread and go into one CompositeSubscription that
 * onDestroyPresenter unsubscribes.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordAfterLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordAfterLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetEmailStatusInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetEmailStatusOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.login.util.LoginUtils;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.AccountSettingContract;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the account settings: the account's facts as stored at login, the email state from
 * the service, and the login-protection switch, which is changed only after the login password is
 * entered and checked.
 */
public class AccountSettingPresenter implements AccountSettingContract.Presenter {

    /** the service's code for a wrong password */
    private static final int WRONG_PASSWORD = 114;

    /**
     * Receives every result; onDestroyPresenter sets it to null, which is why the callbacks check
     * it before use.
     */
    private AccountSettingContract.View mView;
    private AccountSettingContract.Model mModel;
    private OpenSettingAssist openSettingAssist;
    /**
     * Holds each request's subscription so onDestroyPresenter can cancel those still running; it
     * is null after that.
     */
    private CompositeSubscription mSubscription;

    /**
     * The model and the assist are built here rather than passed in, so each presenter has its
     * own.
     */
    public AccountSettingPresenter(AccountSettingContract.View view) {
        mView = view;
        mModel = new SettingModel();
        openSettingAssist = new OpenSettingAssist();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public String getEmail() {
        return SharedPreferencesUtil.getInstance().getUserEmail();
    }

    @Override
    public String getPhone() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public boolean getLoginPwd() {
        // Whether the account has a login password, as stored on the device; showSwitchStatus will
        // not open the password dialog without it.
        return SharedPreferencesUtil.getInstance().getSetLoginPwd();
    }

    @Override
    public boolean getSetPasswordSwitch() {
        // checkPassword flips this stored value to pick the new state, and setSwitchStatus writes
        // the new one back only after the service accepts it.
        return SharedPreferencesUtil.getInstance().getSetPasswordSwitch();
    }

    @Override
    public boolean getSafeQuestion() {
        return SharedPreferencesUtil.getInstance().getSafeQuestion();
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public String getUserId() {
        return SharedPreferencesUtil.getInstance().getUserId();
    }

    @Override
    public void openChangePassword() {
        // The view's context must be an Activity, or the cast throws ClassCastException; the same
        // holds for the other open methods.
        openSettingAssist.openChangePassword((Activity) mView.getContext());
    }

    @Override
    public void openSetEmail() {
        openSettingAssist.openSetEmail((Activity) mView.getContext());
    }

    @Override
    public void openChangePhoneNum() {
        openSettingAssist.openChangePhoneNum((Activity) mView.getContext());
    }

    @Override
    public void openSetBirthday() {
        openSettingAssist.openSetBirthday((Activity) mView.getContext());
    }

    /**
     * Shows the switch as stored.
     */
    @Override
    public void updateImage() {
        mView.updateSwitchBg(getSetPasswordSwitch());
    }

    /**
     * Asks the service for the email; a set address is stored and shown, none shows "not set".
     */
    @Override
    public void getEmailStatus() {
        TNPUserGetEmailStatusInput input = new TNPUserGetEmailStatusInput();
        input.setUserId(getUserId());
        Subscription subscription = mModel.getEmailStatus(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserGetEmailStatusOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that are not RxError are dropped without a message; an RxError's
                        // code is turned into a user message by ErrorCodeUtil.
                        if (e instanceof RxError && mView != null) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserGetEmailStatusOutput output) {
                        if (mView == null) {
                            return;
                        }
                        // A null output counts as no email. An email of null or "" gives isSet
                        // false, stores "" and isEmail false, so an address stored earlier is
                        // cleared.
                        String email = output == null ? null : output.getEmail();
                        boolean isSet = !TextUtils.isEmpty(email);
                        SharedPreferencesUtil.getInstance().putUserEmail(isSet ? email : "");
                        SharedPreferencesUtil.getInstance().putIsEmail(isSet);
                        mView.updateEmail(isSet);
                    }
                });
        // Added so the request is cancelled if the screen is destroyed before it answers.
        mSubscription.add(subscription);
    }

    /**
     * A tap on the switch: without a login password there is nothing to protect with; otherwise
     * the password is asked for.
     */
    @Override
    public void showSwitchStatus() {
        // Decided from the stored flag alone, without asking the service.
        if (!getLoginPwd()) {
            mView.showToast(mView.getContext().getString(R.string.setting_set_password_first));
            return;
        }
        mView.showTwoButtonHaveEtDialog(mView.getContext().getString(R.string.setting_input_login_password),
                null, mView.getContext().getString(R.string.setting_password_hint),
                mView.getContext().getString(R.string.cancel), mView.getContext().getString(R.string.confirm),
                new DialogViewListener.DialogViewListenerImpl() {
                    @Override
                    public void btnRightConfirm(String content) {
                        // Passes the dialog's text as entered; checkPassword rejects an empty one.
                        checkPassword(content);
                    }
                });
    }

    /**
     * The password entered was wrong: try again or leave the switch as it is.
     */
    @Override
    public void showErrorDialog() {
        mView.showTwoButtonNoticeDialog(mView.getContext().getString(R.string.verify_password_error),
                mView.getContext().getString(R.string.cancel), mView.getContext().getString(R.string.setting_retry),
                new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        // Retrying goes back through showSwitchStatus, so the login-password check
                        // and the prompt both run again.
                        showSwitchStatus();
                    }
                });
    }

    /**
     * Checks the login password; when right, the switch turns over.
     *
     * @param password the password as entered
     */
    @Override
    public void checkPassword(final String password) {
        // An empty entry shows a toast and sends nothing, and the loading dialog is not shown.
        if (TextUtils.isEmpty(password)) {
            mView.showToast(mView.getContext().getString(R.string.password_empty));
            return;
        }
        TNPUserCheckPasswordAfterLoginInput input = new TNPUserCheckPasswordAfterLoginInput();
        input.setUserId(getUserId());
        // Only the LoginUtils-encrypted form, the same one used at login, is put into the request.
        input.setPassword(new LoginUtils().encryptPwd(password));
        // Dismissed in both onError and onNext, so every answer closes it.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.checkPassword(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckPasswordAfterLoginOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Code 114 opens the retry dialog, any other RxError code shows a toast,
                        // and any other error only closes the loading dialog.
                        if (e instanceof RxError && ((RxError) e).errorCode == WRONG_PASSWORD) {
                            showErrorDialog();
                        } else if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserCheckPasswordAfterLoginOutput output) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The target is the opposite of the stored switch. A stored true sends
                            // false, and a stored false sends true.
                            setSwitchStatus(password, !getSetPasswordSwitch());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Turns login protection on or off at the service, then stores and shows it.
     */
    @Override
    public void setSwitchStatus(String password, final boolean status) {
        TNPUserSetPasswordInput input = new TNPUserSetPasswordInput();
        input.setUserId(getUserId());
        // The boolean is sent as one of the two SettingConfigs switch constants.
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
                        // A failure leaves the stored switch and the image as they were.
                        if (e instanceof RxError && mView != null) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Stored before the view check, so the preference follows the service even
                        // when the screen is already gone.
                        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(status);
                        if (mView != null) {
                            mView.updateSwitchBg(status);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // After this, methods that use mView must not be called; the getters still work because
        // they only read preferences.
        mView = null;
        openSettingAssist = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
