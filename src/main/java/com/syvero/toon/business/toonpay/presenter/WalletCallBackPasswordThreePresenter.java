/*
 * Completes trade-password recovery. setIntentData reads the authKey and the first new-password
 * entry from the intent. checkPwd waits for at least six characters, compares them with that entry
 * and, on a match, sends the authKey and password to reset the trade password. Success clears the
 * stored lock value, marks the wallet password as set and closes the screen. A mismatch or a
 * server error clears the input so the repeat can be typed again.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPResetTradePasswordInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletCallBackPasswordThreeContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Last step of recovering the trade password: the repeated new password must match the first
 * entry; it is then set with the authKey of the identity check, which also lifts the lock.
 */
public class WalletCallBackPasswordThreePresenter implements WalletCallBackPasswordThreeContract.Presenter {

    private WalletCallBackPasswordThreeContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Comes from the identity-check step and is sent unchanged with the reset.
     */
    private String authKey;
    /**
     * The first entry, which checkPwd compares against.
     */
    private String newPwd1;

    public WalletCallBackPasswordThreePresenter(WalletCallBackPasswordThreeContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void setIntentData(Intent intent) {
        // Both fields stay null when the intent has no extras; a null newPwd1 then matches no
        // input.
        if (intent != null && intent.getExtras() != null) {
            authKey = intent.getStringExtra(WalletConfig.INTENT_WALLET_CALL_BANK_PWD_AUTH_KEY);
            newPwd1 = intent.getStringExtra(WalletConfig.INTENT_WALLET_NEW_PASSWORD1);
        }
    }

    @Override
    public void checkPwd(String pwd) {
        // Returns silently until at least six characters are in, e.g. "12345" does nothing while
        // "123456" goes on to the comparison.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            return;
        }
        // TextUtils.equals accepts null, so a missing first entry counts as a mismatch rather than
        // throwing.
        if (!TextUtils.equals(newPwd1, pwd)) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_password_not_same));
            mView.clearInputPwd();
            return;
        }
        TNPResetTradePasswordInput input = new TNPResetTradePasswordInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setAuthKey(authKey);
        input.setPassWord(pwd);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().resetTradePassword(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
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
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                        // Cleared after any failure, RxError or not, so the repeat has to be typed
                        // again.
                        mView.clearInputPwd();
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Writes an empty string as the lock value instead of removing the key.
                        SharedPreferencesUtil.getInstance().putLockPassword("");
                        // Records the set-password flag using the value from WalletConfig.
                        SharedPreferencesUtil.getInstance().putWalletIsSetPassword(WalletConfig.FIRST_IS_SET_PAY_PASSWORD);
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_reset_pwd_success));
                        ((Activity) mView.getContext()).finish();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * The view is dropped before the request is cancelled, so a late callback returns early.
     */
    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
