/*
 * Runs the top-up screen. The constructor turns Next off, installs a text watcher that sends every
 * edit through checkMoney, and loads the bound cards, the first of which becomes bankCard.
 * checkMoney trims the amount to two decimals and turns Next on for a card and an amount in fen
 * above zero and at most WalletConfig.WALLET_PAY_ONCE. onNextStepClick repeats that check and then
 * shows the password popup or, when locked, the error dialog; recharge sends card, amount and
 * password and finishes the screen on success. setRefreshReceiver reloads cards on each bank list
 * refresh, and onDestroyPresenter cancels every request and subscription together.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.business.toonpay.bean.TNPRechargeInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletPayContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Top-up of the balance from the first bound card: an amount (typed in yuan) above zero and at
 * most WalletConfig.WALLET_PAY_ONCE fen, sent once the trade password was checked.
 */
public class WalletPayPresenter implements WalletPayContract.Presenter {

    private WalletPayContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Account handed in by the opener; may be null, which onAddBankClick treats like a wallet
     * without a trade password.
     */
    private TNPGetAccountInfoOutput accountInfo;
    /**
     * First bound card or null; it gates Next and is read by recharge.
     */
    private TNPGetListBindBankCardOutput bankCard;

    public WalletPayPresenter(WalletPayContract.View view, TNPGetAccountInfoOutput accountInfo) {
        mView = view;
        this.accountInfo = accountInfo;
        mSubscription = new CompositeSubscription();
        // Next starts off and stays off until checkMoney finds a card and a valid amount.
        mView.setButtonEnabled(false);
        mView.setTextWatcherClick(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMoney(s.toString());
            }
        });
        loadBankCards();
    }

    /**
     * More than two decimals are cut off; Next is on for an amount that can be paid in.
     */
    private void checkMoney(String money) {
        int dot = money.indexOf('.');
        // A third decimal is cut: "12.345" has the dot at 2 and length 6, and 6 - 2 = 4 > 3, so
        // the text becomes "12.34" and the button is left as it was; "12.3" gives 2 and passes.
        if (dot >= 0 && money.length() - dot > 3) {
            mView.resetText(money.substring(0, dot + 3));
            return;
        }
        long fen = WalletUtils.getIntance().yuanToFen(money);
        // The button needs both a loaded card and an amount inside the limits, so an amount typed
        // before the cards arrive keeps Next off.
        mView.setButtonEnabled(bankCard != null && fen > 0 && fen <= WalletConfig.WALLET_PAY_ONCE);
    }

    private void loadBankCards() {
        TNPGetListBindBankCardInput input = new TNPGetListBindBankCardInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        Subscription subscription = WalletModel.getInstance().getListBindBankCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListBindBankCardOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null && e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListBindBankCardOutput> list) {
                        if (mView == null) {
                            return;
                        }
                        // Only the first card of the list is used; a null or empty list clears
                        // bankCard and hides the card layout.
                        bankCard = list != null && !list.isEmpty() ? list.get(0) : null;
                        if (bankCard == null) {
                            mView.showBankLayout(false);
                        } else {
                            mView.showBankLayout(true);
                            mView.showBankIcon(bankCard.getBankLogo());
                            mView.showBankName(bankCard.getBankName());
                            // The card content shows the last four digits through
                            // WalletWithdrawPresenter.tail, which gives an empty string for a
                            // number shorter than four.
                            mView.showBankContent(mView.getContext().getString(R.string.wallet_bank_card_tail,
                                    WalletWithdrawPresenter.tail(bankCard.getCardNo())));
                        }
                        // The amount is checked again because bankCard has just changed, so a card
                        // arriving after the amount was typed turns Next on.
                        checkMoney(mView.getPayMoney());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onNextStepClick() {
        // The rules are checked again from the current text, so a missing card or an amount out of
        // range only brings the remark toast, whatever the button state.
        long fen = WalletUtils.getIntance().yuanToFen(mView.getPayMoney());
        if (bankCard == null || fen <= 0 || fen > WalletConfig.WALLET_PAY_ONCE) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_pay_money_remark));
            return;
        }
        // With the password locked, the error dialog replaces the password popup, so no top-up can
        // start.
        if (WalletUtils.getIntance().getLockPassword()) {
            mView.showErrorDialog(0);
        } else {
            mView.showPopWindow();
        }
    }

    @Override
    public void onCheckClick() {
        OpenWalletAssist.getInstance().openWalletMyBankCardListActivity(mView.getContext());
    }

    @Override
    public void onAddBankClick() {
        // A password value of "0" and a null account are handled alike: the set-password flow
        // opens with true before any card can be added.
        if (accountInfo == null || TextUtils.equals("0", accountInfo.getPassword())) {
            OpenWalletAssist.getInstance().openWalletSetPasswordOneActivity(mView.getContext(), true);
        } else {
            // Otherwise the password check before binding opens with the account and a flag that
            // is true when its certified value is "0".
            OpenWalletAssist.getInstance().openWalletAddBankCardCheckPwdActivity(mView.getContext(), accountInfo,
                    TextUtils.equals("0", accountInfo.getCertified()));
        }
    }

    @Override
    public void recharge(String payPassword) {
        TNPRechargeInput input = new TNPRechargeInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        // recharge needs bankCard set, which onNextStepClick requires before it shows the popup.
        input.setCardNo(bankCard.getCardNo());
        // The amount is read again from the field at send time and sent in fen as a decimal
        // string.
        input.setAmount(String.valueOf(WalletUtils.getIntance().yuanToFen(mView.getPayMoney())));
        input.setPassWord(payPassword);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().recharge(input)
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
                            // A wrong trade password goes to checkTradePasswordError for the
                            // dialog; other RxError codes become a toast, and non-RxError failures
                            // only close the loading dialog.
                            if (error.errorCode == WalletConfig.CHECK_TRADE_PASSWORD_ERROR) {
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
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_pay_success));
                        ((Activity) mView.getContext()).finish();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * The top-up screen starts no screen for a result; cards come back through the refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setRefreshReceiver() {
        // Each call adds one more bus subscription, so calling it twice reloads the cards twice
        // per broadcast; all of them are cancelled by onDestroyPresenter.
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        // Null intents and other actions are dropped before the switch to the main
                        // thread.
                        return intent != null && TextUtils.equals(intent.getAction(), WalletConfig.BROADCAST_WALLET_BANK_LIST_REFRESH);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (mView != null) {
                            loadBankCards();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openWalletCallBackPasswordOneActivity() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        // The view is dropped before unsubscribing; mSubscription becomes null, so a second call
        // does nothing more.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
