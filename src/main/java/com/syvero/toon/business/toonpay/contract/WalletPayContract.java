/*
 * Defines the recharge screen. The presenter reads the amount from the view through getPayMoney
 * and hands its own TextWatcher to the input through setTextWatcherClick. It toggles the next
 * button and the bank layout, name and icon, then recharges with a pay password.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;
import android.text.TextWatcher;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Description:wallet pay
 */
public interface WalletPayContract {

    interface Presenter extends IBasePresenter {
        void onNextStepClick();
        void onCheckClick();
        void onAddBankClick();
        void recharge(String payPassword);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void setRefreshReceiver();
        void openWalletCallBackPasswordOneActivity();
    }

    interface View extends IBaseExtraView<Presenter> {
        void setButtonEnabled(boolean isEnable);

        void showBankContent(String bankName);

        void showBankName(String bankName);

        void showBankIcon(String bankLogo);

        void showBankLayout(boolean visible);

        void showPopWindow();

        void showErrorDialog(int code);

        /**
         * The amount comes back as a String, so parsing and checking it belong to the presenter.
         */
        String getPayMoney();

        void setTextWatcherClick(TextWatcher watcher);

        /**
         * Lets the presenter rewrite the entered amount, for example after it trims an invalid
         * value.
         */
        void resetText(String payMoney);
    }
}
