package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * First step of the first card binding: the card number and the account address.
 */
public interface WalletAddBankCardFirstOneContract {
    interface Presenter extends IBasePresenter<View> {
        void setIntentData(Intent intent);

        /**
         * Looks the card up; a debit card goes on to the second step.
         */
        void checkoutCardType(String cardNumber, String accountAddress);

        void updateAccountAddress(String wheelData);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseExtraView<Presenter> {
        void showAccountAddress(String address);
    }
}
