/*
 * Checks an email address and stores it at the service and on the device. setEmail trims the
 * input, picks an error code and either shows a prompt or calls updateEmail. updateEmail sends the
 * user id and address through SettingModel on an IO thread and handles the result on the main
 * thread. On success it writes the address and a set flag to SharedPreferencesUtil, which getEmail
 * and getEmailStatus read back. onDestroyPresenter clears the view and cancels pending requests,
 * after which updateEmail must not be called, as mSubscription is null.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateEmailInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.SetEmailContract;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of setting the email: an address of the usual form is stored at the service and on
 * the device, then the account settings show again.
 */
public class SetEmailPresenter implements SetEmailContract.Presenter {

    private SetEmailContract.View mView;
    private SetEmailContract.Model mModel;
    private CompositeSubscription mSubscription;

    public SetEmailPresenter(SetEmailContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    /**
     * Checks the address entered, then sets it.
     */
    @Override
    public void setEmail(String content) {
        String email = content == null ? "" : content.trim();
        // 0 stands for no error and reaches the default branch; a valid address gets to
        // updateEmail only because the SettingConfigs codes are other values.
        int error = 0;
        if (TextUtils.isEmpty(email)) {
            error = SettingConfigs.emailEmpty;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = SettingConfigs.emailIllegal;
        }
        switch (error) {
            case SettingConfigs.emailEmpty:
                mView.showNoIconToast(mView.getContext().getString(R.string.setting_email_empty));
                break;
            case SettingConfigs.emailIllegal:
                mView.showNoIconToast(mView.getContext().getString(R.string.setting_email_illegal));
                break;
            default:
                // The trimmed value is sent, not the raw input.
                updateEmail(email);
                break;
        }
    }

    @Override
    public String getEmail() {
        // Read from local storage, which updateEmail writes only after the service accepts an
        // address.
        return SharedPreferencesUtil.getInstance().getUserEmail();
    }

    /**
     * @return SettingConfigs.EMAIL_STATUS_SET_ACTIVATION when an address is set, "0" otherwise
     */
    @Override
    public String getEmailStatus() {
        // The flag is set true in updateEmail's onNext, so "0" is returned until an address has
        // been accepted on this device's storage.
        return SharedPreferencesUtil.getInstance().getIsEmail() ? SettingConfigs.EMAIL_STATUS_SET_ACTIVATION : "0";
    }

    @Override
    public void updateEmail(final String email) {
        TNPUserUpdateEmailInput input = new TNPUserUpdateEmailInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setEmail(email);
        // The dialog opens before subscribing and is closed by onNext or onError.
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.setEmail(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen may have been destroyed while the request ran; then nothing
                        // is shown.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Only an RxError has an errorCode for ErrorCodeUtil to turn into a user
                        // message; other errors only close the dialog.
                        if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Stored even when the screen is already gone, unlike the view steps
                        // below, so later reads of the address and its status see the new value.
                        SharedPreferencesUtil.getInstance().putUserEmail(email);
                        SharedPreferencesUtil.getInstance().putIsEmail(true);
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showNoIconToast(mView.getContext().getString(R.string.setting_email_set));
                            openAccountSetting();
                        }
                    }
                });
        // Kept so onDestroyPresenter can cancel the request.
        mSubscription.add(subscription);
    }

    @Override
    public void openAccountSetting() {
        new OpenSettingAssist().openAccountSetting((Activity) mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
