/*
 * Binds a new bank card for the wallet user through two chained network calls. getBankCardInfo
 * strips spaces from the typed number and looks the card up. Only a lookup result whose card type
 * is not "3" goes on to the add-card request, which carries the stored user id, the name read
 * earlier by setIntentData and the chosen account address. A refused or empty lookup reaches
 * onNext as a null string and shows a prompt instead of closing. On success a bank-list refresh
 * goes out over RxBus and the activity finishes with RESULT_OK.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPAddBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardOneContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Adds a card to a certified wallet ("accountInfo" carries the certified name): the card is
 * looked up (card type "3" is refused), then bound with its account address; the bank list is
 * refreshed and the screen closes.
 */
public class WalletAddBankCardOnePresenter implements WalletAddBankCardOneContract.Presenter {

    /**
     * Set to null by onDestroyPresenter; every callback checks it before touching the screen, so a
     * reply that arrives after the screen is gone is dropped.
     */
    private WalletAddBankCardOneContract.View mView;
    /**
     * Holds each running request so that onDestroyPresenter can cancel them all at once.
     */
    private CompositeSubscription mSubscription;
    /**
     * Filled only by setIntentData; when the intent carries no account info it stays null and the
     * add request goes out with a null user name.
     */
    private TNPGetAccountInfoOutput accountInfo;

    /**
     * Registers itself with the view, so the view must be ready to take a presenter when this
     * constructor runs.
     */
    public WalletAddBankCardOnePresenter(WalletAddBankCardOneContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * The name is shown only when the extra was found; an intent without extras leaves the field
     * as it was rather than clearing it.
     */
    @Override
    public void setIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            accountInfo = (TNPGetAccountInfoOutput) intent.getSerializableExtra(WalletConfig.WALLET_ACCOUNT_INFO);
        }
        if (accountInfo != null) {
            mView.showBindCardName(accountInfo.getUserName());
        }
    }

    /**
     * Runs lookup and bind as one chain on the io scheduler and delivers to the main thread;
     * cardNumber must not be null, and e.g. "6222 0000 1111" is sent as "622200001111".
     */
    @Override
    public void getBankCardInfo(String cardNumber, final String accountAddress) {
        // the screen hands the number grouped by spaces
        final String cardNo = cardNumber.replaceAll(" ", "");
        TNPGetBankCardInfoInput input = new TNPGetBankCardInfoInput();
        input.setBankCardNo(cardNo);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().getBankCardInfo(input)
                .flatMap(new Func1<TNPGetBankCardInfoOutput, Observable<String>>() {
                    @Override
                    public Observable<String> call(TNPGetBankCardInfoOutput output) {
                        // A missing lookup result and card type "3" are handled alike: neither
                        // reaches the bind call.
                        if (output == null || TextUtils.equals("3", output.getCardType())) {
                            // This null item is how onNext tells a refused card apart from a bind
                            // result.
                            return Observable.just(null);
                        }
                        TNPAddBankCardInput addInput = new TNPAddBankCardInput();
                        addInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
                        addInput.setUserType(WalletConfig.WALLET_USER_TYPE);
                        addInput.setCardNo(cardNo);
                        addInput.setUserName(accountInfo == null ? null : accountInfo.getUserName());
                        addInput.setAccountAddress(accountAddress);
                        // The bind response replaces the lookup result in the stream, so onNext
                        // only ever sees the add-card outcome.
                        return WalletModel.getInstance().addBankCard(addInput);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures of either request end up here; only an RxError shows its user
                    // message, and any other throwable just closes the loading dialog.
                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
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
                        // Null only comes from the refusal branch in flatMap, so this is the
                        // debit-card-only case.
                        if (s == null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_only_debit_card));
                            return;
                        }
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_add_bank_card_success));
                        // Screens listening for this action reload their bank list.
                        RxBus.getInstance().send(new Intent(WalletConfig.BROADCAST_WALLET_BANK_LIST_REFRESH));
                        // The view's context must be an Activity here, or the cast fails.
                        Activity activity = (Activity) mView.getContext();
                        activity.setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * An empty or null wheel choice leaves the shown address unchanged.
     */
    @Override
    public void updateAccountAddress(String wheelData) {
        if (!TextUtils.isEmpty(wheelData)) {
            mView.showAccountAddress(wheelData);
        }
    }

    /**
     * This screen starts no screen for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The view is dropped first so that callbacks still in flight return early; unsubscribing then
     * cancels every request still running.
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
