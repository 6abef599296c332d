/*
 * Drives the details screen of one bound card taken from the intent. Its per-payment and daily
 * limits are kept in fen and shown in yuan. Removal is gated on the trade-password lock: a locked
 * password shows an error dialog, otherwise the password popup appears. removeBankCard sends the
 * card number with the user id, and on success broadcasts a bank-list refresh and hands the
 * removed card back through the view's finished call.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.content.Intent;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.business.toonpay.bean.TNPRemoveBankCardInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletBankCardDetailsContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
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
 * One bound card ("bankCardDetails"): shows its limits in yuan and removes it behind the trade
 * password; the screen then closes with the card as RESULT_OK and the bank list is refreshed.
 */
public class WalletBankCardDetailsPresenter implements WalletBankCardDetailsContract.Presenter {

    /**
     * Null after onDestroyPresenter; the callbacks return early then.
     */
    private WalletBankCardDetailsContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * The card passed in by the caller; when the intent lacks it, it stays null and removeBankCard
     * does nothing.
     */
    private TNPGetListBindBankCardOutput bankCard;

    public WalletBankCardDetailsPresenter(WalletBankCardDetailsContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Each limit is turned from fen into yuan by WalletUtils and then followed by the unit string;
     * nothing is shown when no card came in.
     */
    @Override
    public void setIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            bankCard = (TNPGetListBindBankCardOutput) intent.getSerializableExtra(WalletConfig.INTENT_WALLET_BANKCARD_DETAILS);
        }
        if (bankCard != null) {
            String unit = mView.getContext().getString(R.string.wallet_yuan);
            mView.showQuotaEvery(WalletUtils.getIntance().fenToYuan(bankCard.getQuotaEvery()) + unit);
            mView.showQuotaDaily(WalletUtils.getIntance().fenToYuan(bankCard.getQuotaDaily()) + unit);
        }
    }

    /**
     * A locked trade password blocks removal with error dialog 0 in place of the password popup.
     */
    @Override
    public void deleteBankClick() {
        if (WalletUtils.getIntance().getLockPassword()) {
            mView.showErrorDialog(0);
        } else {
            mView.showPopWindow();
        }
    }

    @Override
    public void checkTradePassword(String transPsd) {
        // nothing to do: the screen checks the password through WalletPayInputPasswordPopupView
    }

    /**
     * Only the card number identifies the card to remove; the user id and user type are sent as in
     * the other wallet requests.
     */
    @Override
    public void removeBankCard() {
        if (bankCard == null) {
            return;
        }
        TNPRemoveBankCardInput input = new TNPRemoveBankCardInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setCardNo(bankCard.getCardNo());
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().removeBankCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Only an RxError shows its user message; in either case the screen stays open
                    // and the card is kept.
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
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_remove_bank_card_success));
                        // The refresh is broadcast before the screen closes, so list screens
                        // reload their cards.
                        RxBus.getInstance().send(new Intent(WalletConfig.BROADCAST_WALLET_BANK_LIST_REFRESH));
                        Intent data = new Intent();
                        // The removed card goes back under the same extra key it arrived with, so
                        // the caller can tell which card was removed.
                        data.putExtra(WalletConfig.INTENT_WALLET_BANKCARD_DETAILS, bankCard);
                        mView.finished(data);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Starts trade-password recovery at its first step.
     */
    @Override
    public void openCallBackPwd() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    /**
     * The view is dropped before the requests are cancelled, so any callback that still runs
     * returns early.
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
