/*
 * Runs the withdraw screen. The constructor turns Next off, routes every edit of the amount
 * through checkMoney and loads the bound cards, keeping the first as bankCard. checkMoney trims to
 * two decimals, shows a remark for an amount over the single limit or over balance(), and turns
 * Next on for a card and an amount within WALLET_WITHDRAW_MIN and WALLET_WITHDRAW_ONCE fen.
 * onNextStepClick repeats the limit check before the password popup or lock dialog, and withdraw
 * sends card, amount and password, then opens the state screen. setRefreshReceiver reloads cards
 * on each bank list refresh; onDestroyPresenter cancels every request and subscription at once.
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
import com.syvero.toon.business.toonpay.bean.TNPWithdrawInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletWithdrawContract;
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
 * Withdrawal to the first bound card: the amount (typed in yuan) must lie between
 * WalletConfig.WALLET_WITHDRAW_MIN and WALLET_WITHDRAW_ONCE fen (an amount over the balance is
 * warned of); it is sent once the trade password was checked.
 */
public class WalletWithdrawPresenter implements WalletWithdrawContract.Presenter {

    private WalletWithdrawContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Account handed in by the opener; its available balance in fen feeds balance() and the
     * withdraw-all amount.
     */
    private TNPGetAccountInfoOutput accountInfo;
    /**
     * First bound card or null; it gates Next and is read by withdraw.
     */
    private TNPGetListBindBankCardOutput bankCard;

    public WalletWithdrawPresenter(WalletWithdrawContract.View view, TNPGetAccountInfoOutput accountInfo) {
        mView = view;
        this.accountInfo = accountInfo;
        mSubscription = new CompositeSubscription();
        // Next starts off until checkMoney finds a card and an amount within the limits.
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
                // Every edit runs checkMoney, so the remark and the button follow the text as it
                // is typed.
                checkMoney(s.toString());
            }
        });
        // Cards load in the constructor; until they arrive bankCard is null and Next stays off.
        loadBankCards();
    }

    /**
     * @return the balance in fen; 0 when the account is not known
     */
    private long balance() {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getAvaBalance())) {
            return 0;
        }
        try {
            // A value that does not parse as a whole number, such as "12.5" or "abc", gives 0, the
            // same as a missing one.
            return Long.parseLong(accountInfo.getAvaBalance());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Checks the typed amount: more than two decimals are cut off; a remark warns of an amount over
     * the limit or the balance; Next is on for an amount within the limits (the server checks the
     * balance).
     */
    private void checkMoney(String money) {
        int dot = money.indexOf('.');
        // "100.456" has the dot at 3 and length 7, and 7 - 3 = 4 > 3, so the text becomes "100.45"
        // and neither the remark nor the button is updated this time.
        if (dot >= 0 && money.length() - dot > 3) {
            mView.resetText(money.substring(0, dot + 3));
            return;
        }
        long fen = WalletUtils.getIntance().yuanToFen(money);
        String remark = "";
        // The limit remark wins over the balance remark; an amount within both shows an empty
        // remark.
        if (fen > WalletConfig.WALLET_WITHDRAW_ONCE) {
            remark = mView.getContext().getString(R.string.wallet_withdraw_over_once);
        } else if (fen > balance()) {
            remark = mView.getContext().getString(R.string.wallet_withdraw_over_balance);
        }
        mView.showWithdrawBalance(remark);
        // Next ignores the balance, so an amount over it can still go on with only the remark as
        // warning.
        mView.setButtonEnabled(bankCard != null && fen >= WalletConfig.WALLET_WITHDRAW_MIN
                && fen <= WalletConfig.WALLET_WITHDRAW_ONCE);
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
                            // Only RxError failures show a message; the card layout keeps its
                            // previous state.
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListBindBankCardOutput> list) {
                        if (mView == null) {
                            return;
                        }
                        // Only the first card is used; a null or empty list clears bankCard and
                        // hides the card layout.
                        bankCard = list != null && !list.isEmpty() ? list.get(0) : null;
                        if (bankCard == null) {
                            mView.showBankLayout(false);
                        } else {
                            mView.showBankLayout(true);
                            mView.showBankIcon(bankCard.getBankLogo());
                            mView.showBankName(bankCard.getBankName());
                            mView.showBankContent(mView.getContext().getString(R.string.wallet_bank_card_tail,
                                    tail(bankCard.getCardNo())));
                        }
                        // Rechecks the typed amount now that bankCard may have changed.
                        checkMoney(mView.getWithdrawMoney());
                    }
                });
        mSubscription.add(subscription);
    }

    static String tail(String cardNo) {
        // Keeps the last four characters: "6222000011112233" gives "2233"; null or a number
        // shorter than four, such as "123", gives an empty string. WalletPayPresenter uses it too.
        return cardNo == null || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4);
    }

    @Override
    public void onNextStepClick() {
        // Checks from the current text again: a missing card or an amount below
        // WALLET_WITHDRAW_MIN or above WALLET_WITHDRAW_ONCE fen only shows the remark toast.
        long fen = WalletUtils.getIntance().yuanToFen(mView.getWithdrawMoney());
        if (bankCard == null || fen < WalletConfig.WALLET_WITHDRAW_MIN || fen > WalletConfig.WALLET_WITHDRAW_ONCE) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_withdraw_money_remark));
            return;
        }
        // A locked password shows the error dialog instead of the password popup.
        if (WalletUtils.getIntance().getLockPassword()) {
            mView.showErrorDialog(0);
        } else {
            mView.showPopWindow();
        }
    }

    /**
     * Opens the bank card list, where cards are looked at, added and removed; the card shown here
     * follows through the bank list refresh.
     */
    @Override
    public void onCheckClick() {
        OpenWalletAssist.getInstance().openWalletMyBankCardListActivity(mView.getContext());
    }

    /**
     * A wallet without a trade password sets one first; otherwise the password is checked before
     * the card is added (the first binding while the account is not certified).
     */
    @Override
    public void onAddBankClick() {
        if (accountInfo == null || TextUtils.equals("0", accountInfo.getPassword())) {
            OpenWalletAssist.getInstance().openWalletSetPasswordOneActivity(mView.getContext(), true);
        } else {
            OpenWalletAssist.getInstance().openWalletAddBankCardCheckPwdActivity(mView.getContext(), accountInfo,
                    TextUtils.equals("0", accountInfo.getCertified()));
        }
    }

    @Override
    public void onWithdrawAllClick() {
        // Puts the whole balance into the field in yuan; a missing or unparsable balance becomes
        // "0" before the conversion.
        mView.setWithdrawMoney(WalletUtils.getIntance().fenToYuan(String.valueOf(balance())));
    }

    @Override
    public void withdraw(String password) {
        TNPWithdrawInput input = new TNPWithdrawInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        // bankCard must be set here, which onNextStepClick requires before it shows the popup.
        input.setCardNo(bankCard.getCardNo());
        // The amount is read again from the field at send time and sent in fen as a decimal
        // string.
        input.setAmount(String.valueOf(WalletUtils.getIntance().yuanToFen(mView.getWithdrawMoney())));
        input.setPassWord(password);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().withdraw(input)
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
                            // A wrong password gets the dialog from checkTradePasswordError,
                            // WALLET_WITHDRAW_MORE_ERROR its own withdraw message and other
                            // RxError codes the looked-up message; non-RxError failures only close
                            // the loading dialog.
                            if (error.errorCode == WalletConfig.CHECK_TRADE_PASSWORD_ERROR) {
                                mView.showErrorDialog(WalletUtils.getIntance().checkTradePasswordError());
                            } else if (error.errorCode == WalletConfig.WALLET_WITHDRAW_MORE_ERROR) {
                                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_withdraw_more_error));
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
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_withdraw_success));
                        // After the success toast the withdraw state screen opens, and then this
                        // screen finishes.
                        OpenWalletAssist.getInstance().openWalletWithdrawStateActivity(mView.getContext());
                        ((Activity) mView.getContext()).finish();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openWalletWithdrawStateActivity() {
        // Opens the state screen directly, without making a new withdrawal.
        OpenWalletAssist.getInstance().openWalletWithdrawStateActivity(mView.getContext());
    }

    @Override
    public void openWalletCallBackPasswordOneActivity() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    /**
     * The withdraw screen starts no screen for a result; cards come back through the refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setRefreshReceiver() {
        // Each call adds another bus subscription, so two calls reload the cards twice per
        // refresh; all of them end with onDestroyPresenter.
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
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
    public void onDestroyPresenter() {
        // The view is dropped first; mSubscription becomes null, so a second call does nothing
        // more.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
