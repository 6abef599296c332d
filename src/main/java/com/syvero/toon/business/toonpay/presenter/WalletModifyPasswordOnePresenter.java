/*
 * Checks the current trade password as the first step of changing it. checkPwd drops input under
 * six characters and shows the error dialog while WalletUtils reports the password locked.
 * Otherwise it sends the password with user id and type on an IO thread behind a loading dialog. A
 * success opens step two with the same password and finishes this screen; a wrong-password error
 * shows the dialog built from WalletUtils.checkTradePasswordError, and other RxError codes show a
 * toast. The request lives in a CompositeSubscription that onDestroyPresenter cancels after
 * dropping the view.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.toonpay.bean.TNPCheckTradePasswordInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletModifyPasswordOneContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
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
 * First step of changing the trade password: the old password is checked, then the second step
 * takes the new one.
 */
public class WalletModifyPasswordOnePresenter implements WalletModifyPasswordOneContract.Presenter {

    private WalletModifyPasswordOneContract.View mView;
    private CompositeSubscription mSubscription;

    public WalletModifyPasswordOnePresenter(WalletModifyPasswordOneContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        // Registers with the view at construction, so the view can call checkPwd and
        // openCallBackPwd from the start.
        mView.setPresenter(this);
    }

    /**
     * The first step is opened without extras.
     */
    @Override
    public void setIntentData(Intent intent) {
    }

    @Override
    public void checkPwd(final String pwd) {
        // Empty input or input under six characters, such as "12345", returns with no request and
        // no message.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            return;
        }
        if (WalletUtils.getIntance().getLockPassword()) {
            // A locked password shows the error dialog with the argument 0 and sends nothing to
            // the server.
            mView.showErrorDialog(0);
            return;
        }
        TNPCheckTradePasswordInput input = new TNPCheckTradePasswordInput();
        input.setPassWord(pwd);
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        // The loading dialog opened here is dismissed in both onError and onNext.
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().checkTradePassword(input)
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
                            RxError error = (RxError) e;
                            if (error.errorCode == WalletConfig.CHECK_TRADE_PASSWORD_ERROR) {
                                // The wrong-password code goes to
                                // WalletUtils.checkTradePasswordError, whose result the error
                                // dialog shows; any other RxError code becomes a toast.
                                mView.showErrorDialog(WalletUtils.getIntance().checkTradePasswordError());
                            } else {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Overwrites the stored lock entry with an empty string once the old
                        // password is accepted.
                        SharedPreferencesUtil.getInstance().putLockPassword("");
                        // The checked password travels on to step two, and this activity is then
                        // finished.
                        OpenWalletAssist.getInstance().openWalletModifyPasswordTwoActivity(mView.getContext(), pwd);
                        ((Activity) mView.getContext()).finish();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openCallBackPwd() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
