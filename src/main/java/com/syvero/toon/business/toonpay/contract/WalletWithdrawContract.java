package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;
import android.text.TextWatcher;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Withdrawal from the balance to a bound card, behind the trade password.
 */
public interface WalletWithdrawContract {
    interface Presenter extends IBasePresenter<View> {
        void onNextStepClick();

        void onCheckClick();

        void onAddBankClick();

        void onWithdrawAllClick();

        /**
         * Runs the withdrawal once the trade password has been checked.
         */
        void withdraw(String password);

        void openWalletWithdrawStateActivity();

        void openWalletCallBackPasswordOneActivity();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void setRefreshReceiver();
    }

    interface View extends IBaseExtraView<Presenter> {
        void showBankIcon(String url);

        void showBankName(String bankName);

        void showBankContent(String bankContent);

        void showBankLayout(boolean isShow);

        void setButtonEnabled(boolean isEnabled);

        /**
         * @return the amount as typed, in yuan; may be empty
         */
        String getWithdrawMoney();

        void setWithdrawMoney(String money);

        /**
         * Shows a remark on the amount; empty restores the default limits remark.
         */
        void showWithdrawBalance(String money);

        void showPopWindow();

        void showErrorDialog(int errorCount);

        void resetText(String text);

        void setTextWatcherClick(TextWatcher textWatcher);
    }
}
