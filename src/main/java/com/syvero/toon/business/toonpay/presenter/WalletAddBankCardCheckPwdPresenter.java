/*
 * Drives a screen that checks the wallet trade password before a bank card is added. setIntentData
 * takes the account info and a first-bind flag from the launching Intent. checkPwd then asks
 * WalletModel to check the password on an IO thread and handles the reply on the main thread. On
 * success it clears the stored lock value, opens the first-card or the ordinary add-card flow
 * according to the flag, and finishes the screen. onDestroyPresenter drops the view and cancels
 * pending requests, and the filter and the null checks keep replies away from a view that is
 * already gone.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.toonpay.bean.TNPCheckTradePasswordInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardCheckPwdContract;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletAddBankCardCheckPwdPresenter implements WalletAddBankCardCheckPwdContract.Presenter {
    private WalletAddBankCardCheckPwdContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * accountInfo and isFirstBindCard stay null and false unless setIntentData finds extras, and
     * in that case a successful check takes the ordinary add-card path with a null account.
     */
    private TNPGetAccountInfoOutput accountInfo;
    private boolean isFirstBindCard;

    public WalletAddBankCardCheckPwdPresenter(WalletAddBankCardCheckPwdContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }


    @Override
    public void setIntentData(Intent mSourceIntent) {
        if (mSourceIntent!=null && mSourceIntent.getExtras()!=null){
            accountInfo = (TNPGetAccountInfoOutput) mSourceIntent.getSerializableExtra("accountInfo");
            isFirstBindCard = mSourceIntent.getBooleanExtra("isFirstBindCard",false);
        }
    }

    @Override
    public void checkPwd(String walletCheckPwdCP) {
        // Input that is empty or shorter than six characters is ignored without any feedback, so
        // "12345" does nothing; the view should call this only once the full password has been
        // entered.
        if (TextUtils.isEmpty(walletCheckPwdCP) || walletCheckPwdCP.length() < 6)
            return;
        // When WalletUtils reports a lock, the error dialog is shown with count 0 and no request
        // is sent.
        if (WalletUtils.getIntance().getLockPassword()){
            mView.showErrorDialog(0);
        }else{
            mView.showLoadingDialog(true);
            TNPCheckTradePasswordInput input = new TNPCheckTradePasswordInput();
            input.setPassWord(walletCheckPwdCP);
            input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            // The request uses the stored user id and a fixed user type "01".
            input.setUserType("01");
            Subscription subscription = WalletModel.getInstance().checkTradePassword(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    if (mView == null) {
                        return false;
                    }
                    return true;
                }
            }).subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        if (e instanceof RxError){
                            RxError rxError = (RxError) e;
                            // Error code 124311 updates WalletUtils' failure count and shows the
                            // dialog with the count it returns, while any other RxError shows its
                            // mapped message and clears the input; errors that are not RxError
                            // only dismiss the loading dialog.
                            if (rxError.errorCode == 124311){
                                int count = WalletUtils.getIntance().checkTradePasswordError();
                                mView.showErrorDialog(count);
                            }else{
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                                mView.resetInput();
                            }
                        }
                    }
                }

                @Override
                public void onNext(String infoOutput) {
                    mView.dismissLoadingDialog();
                    // A successful check overwrites the stored lock password value with an empty
                    // string before the next screen opens.
                    SharedPreferencesUtil.getInstance().putLockPassword("");
                    if (isFirstBindCard){
                        OpenWalletAssist.getInstance().openWalletAddBankCardFirstOneActivity(mView.getContext());
                    }else{
                        OpenWalletAssist.getInstance().openWalletAddBankCardOneActivity(mView.getContext(),accountInfo);
                    }
                    ((Activity)mView.getContext()).finish();
                }
            });
            // Adding the request to the composite lets onDestroyPresenter cancel it if the screen
            // closes first.
            mSubscription.add(subscription);
        }
    }

    @Override
    public void openCallBackPwd() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // Unsubscribing cancels any password check still running, so no callback fires after the
        // view reference is cleared.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
