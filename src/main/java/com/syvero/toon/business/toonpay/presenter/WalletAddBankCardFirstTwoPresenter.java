/*
 * Reads the first step's card number, address and card info from the Intent. On addBankCard it
 * posts them with the holder's details to WalletModel.addBankCard on an io thread and handles the
 * answer on the main thread. A success shows a toast, sends BROADCAST_WALLET_BANK_LIST_REFRESH
 * over RxBus and ends the screen with RESULT_OK. A failure shows the message that ErrorCodeUtil
 * maps from the server code. onDestroyPresenter cancels the pending request and nulls mView, after
 * which the callbacks return early.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPAddBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardFirstTwoContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.common.base.RxBus;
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
 * Second step of the first card binding: binds the card of the first step with the holder's name,
 * ID number and phone (which certifies the wallet), refreshes the bank list and closes with
 * RESULT_OK.
 */
public class WalletAddBankCardFirstTwoPresenter implements WalletAddBankCardFirstTwoContract.Presenter {

    /**
     * Set in the constructor and nulled in onDestroyPresenter; the callbacks test it so that an
     * answer arriving after teardown does nothing.
     */
    private WalletAddBankCardFirstTwoContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Both fields come only from setIntentData. If that never ran, or the Intent had no extras,
     * they stay null and addBankCard sends them as null.
     */
    private String cardNumber;
    private String accountAddress;

    public WalletAddBankCardFirstTwoPresenter(WalletAddBankCardFirstTwoContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void setIntentData(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        cardNumber = intent.getStringExtra(WalletConfig.WALLET_BANK_CARD_NUMBER);
        accountAddress = intent.getStringExtra(WalletConfig.WALLET_BACK_ACCOUNT_ADDRESS);
        TNPGetBankCardInfoOutput cardInfo =
                (TNPGetBankCardInfoOutput) intent.getSerializableExtra(WalletConfig.WALLET_BANK_CARD_INFO_OUTPUT);
        // A missing card info leaves the bank name unshown, while the card number and address read
        // above are kept.
        if (cardInfo != null) {
            mView.showBankName(cardInfo.getBankName());
        }
    }

    @Override
    public void addBankCard(String name, String idNo, String phoneNum) {
        TNPAddBankCardInput input = new TNPAddBankCardInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        // Spaces are removed from the formatted number, so "1234 5678 9012" is sent as
        // "123456789012"; a null number stays null instead of throwing.
        input.setCardNo(cardNumber == null ? null : cardNumber.replaceAll(" ", ""));
        input.setUserName(name);
        input.setIdNo(idNo);
        input.setMobile(phoneNum);
        input.setAccountAddress(accountAddress);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().addBankCard(input)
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
                        // Only an RxError gets a toast; any other failure just hides the loading
                        // dialog.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_add_bank_card_success));
                        // Sent before finishing, so that screens listening on RxBus can reload the
                        // bank list with the new card.
                        RxBus.getInstance().send(new Intent(WalletConfig.BROADCAST_WALLET_BANK_LIST_REFRESH));
                        Activity activity = (Activity) mView.getContext();
                        // The result reaches the first step's onActivityResult under the request
                        // code it passed to openWalletAddBankCardFirstTwoActivity.
                        activity.setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // Unsubscribing drops a request that is still in flight, so its callbacks no longer run.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
