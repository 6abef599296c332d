/*
 * Defines the wallet home screen. The view shows balance and bank-card text, and the presenter
 * opens the withdraw, card-list, pay, verification, trading, payment-management and luck-money
 * screens.
 */
package com.syvero.toon.business.toonpay.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Description:wallet home
 */
public interface WalletHomeNewContract {

    interface Presenter extends IBasePresenter {
        void openWalletWithdrawActivity();
        void openWalletMyBankCardListActivity();
        void openWalletPayActivity();
        void openWalletIdentityVerifiedActivity();
        void openWalletTradingListActivity();
        void openWalletPaymentManagementActivity();
        /**
         * lianLianPay and testLianLianPay are the only members that take an Activity; every open
         * method takes no arguments.
         */
        void lianLianPay(Activity activity,String merNo,String WalletEnterSource,String PhoneNum,String account);
        void openLuckMoneyReceiveAndSendListActivity();

        void testLianLianPay(Activity activity);
    }

    interface View extends IBaseExtraView<Presenter> {
        void showWalletBalance(String balance);

        void showWalletBankCard(String bankCard);
    }
}
