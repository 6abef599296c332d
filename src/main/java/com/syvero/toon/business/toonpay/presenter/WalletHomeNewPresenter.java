/*
 * Drives the wallet home screen: the constructor fetches the account on an IO thread and, on the
 * main thread, shows its available balance converted from fen to yuan and its bound card count. It
 * then subscribes to RxBus so that each Intent with the bank list refresh action fetches the
 * account again. The last account received is held in accountInfo and, through account(), handed
 * to the withdraw, top-up, identity and payment settings screens. All requests and the bus
 * subscription share one CompositeSubscription that onDestroyPresenter cancels after dropping the
 * view, and callbacks check the view before touching it.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.mutual.OpenLuckyMoneyAssist;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletHomeNewContract;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Wallet home: loads the account (balance in yuan, number of bound cards) when made and again
 * when a card is bound or removed, and opens the screen of each tile with the account it loaded,
 * which has a trade password once one was set since (the stored flag).
 */
public class WalletHomeNewPresenter implements WalletHomeNewContract.Presenter {

    private WalletHomeNewContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Last account the server returned; null until the first load succeeds, and a failed or null
     * reply keeps the previous value, so the open methods below may hand null on.
     */
    private TNPGetAccountInfoOutput accountInfo;

    public WalletHomeNewPresenter(WalletHomeNewContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        // Runs after mSubscription is made, since loadAccountInfo adds its request to it.
        loadAccountInfo();
        // Every Intent posted on the bus reaches this action on the main thread; only the bank
        // list refresh action triggers a reload, which keeps balance and card count current after
        // a card is bound or removed.
        mSubscription.add(RxBus.getInstance().toObservable(Intent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (mView != null && TextUtils.equals(intent.getAction(), WalletConfig.BROADCAST_WALLET_BANK_LIST_REFRESH)) {
                            loadAccountInfo();
                        }
                    }
                }));
    }

    private void loadAccountInfo() {
        TNPGetAccountInfoInput input = new TNPGetAccountInfoInput();
        // The stored mobile number goes in as the user name, next to the stored user id.
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setUserName(SharedPreferencesUtil.getInstance().getMobile());
        Subscription subscription = WalletModel.getInstance().getAccountInfo(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetAccountInfoOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError failures show a message, looked up from the error code;
                        // other throwables end silently and the view keeps what it showed.
                        if (mView != null && e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPGetAccountInfoOutput output) {
                        if (mView == null || output == null) {
                            return;
                        }
                        accountInfo = output;
                        // The server gives the available balance in fen, and it is shown converted
                        // to yuan.
                        mView.showWalletBalance(WalletUtils.getIntance().fenToYuan(output.getAvaBalance()));
                        // An empty or missing count is shown as "0" cards rather than as a blank
                        // in the formatted string.
                        String count = TextUtils.isEmpty(output.getBankCardCount()) ? "0" : output.getBankCardCount();
                        mView.showWalletBankCard(mView.getContext().getString(R.string.wallet_bank_card_count, count));
                    }
                });
        mSubscription.add(subscription);
    }

    private TNPGetAccountInfoOutput account() {
        if (accountInfo != null && TextUtils.equals(WalletConfig.FIRST_IS_SET_PAY_PASSWORD,
                SharedPreferencesUtil.getInstance().getWalletIsSetPassword())) {
            // Sets the password field on the held object itself, so the mark stays for every later
            // call; a null account is returned as null.
            accountInfo.setPassword(WalletConfig.FIRST_IS_SET_PAY_PASSWORD);
        }
        return accountInfo;
    }

    @Override
    public void openWalletWithdrawActivity() {
        OpenWalletAssist.getInstance().openWalletWithdrawActivity(mView.getContext(), account());
    }

    @Override
    public void openWalletMyBankCardListActivity() {
        // The card list, trade list and lucky money screens open without the account, unlike the
        // withdraw, top-up, identity and payment settings tiles.
        OpenWalletAssist.getInstance().openWalletMyBankCardListActivity(mView.getContext());
    }

    @Override
    public void openWalletPayActivity() {
        OpenWalletAssist.getInstance().openWalletPayActivity(mView.getContext(), account());
    }

    @Override
    public void openWalletIdentityVerifiedActivity() {
        OpenWalletAssist.getInstance().openWalletIdentityVerifiedActivity(mView.getContext(), account());
    }

    @Override
    public void openWalletTradingListActivity() {
        OpenWalletAssist.getInstance().openWalletTradingListActivity(mView.getContext());
    }

    @Override
    public void openWalletPaymentManagementActivity() {
        OpenWalletAssist.getInstance().openWalletPaymentManagementActivity(mView.getContext(), account());
    }

    /**
     * The LianLian secure-pay plugin (WalletConfig.PAY_PACKAGE) is not part of this build, so the
     * channel only says that it is not available.
     */
    @Override
    public void lianLianPay(Activity activity, String merNo, String walletEnterSource, String phoneNum, String account) {
        ToastUtil.showTextViewPrompt(activity, activity.getString(R.string.wallet_lianlian_unavailable));
    }

    @Override
    public void openLuckMoneyReceiveAndSendListActivity() {
        OpenLuckyMoneyAssist.getInstance().openLuckMoneyReceiveAndSendListActivity(mView.getContext(), WalletConfig.BASE_ID);
    }

    @Override
    public void testLianLianPay(Activity activity) {
        // Calls lianLianPay with an empty merchant number and entry source, the stored mobile and
        // the user id, so it ends in the same unavailable prompt.
        lianLianPay(activity, "", "", SharedPreferencesUtil.getInstance().getMobile(),
                SharedPreferencesUtil.getInstance().getUserId());
    }

    @Override
    public void onDestroyPresenter() {
        // Dropping the view first makes any callback still delivered return early; mSubscription
        // is set to null, so a second call skips the unsubscribe.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
