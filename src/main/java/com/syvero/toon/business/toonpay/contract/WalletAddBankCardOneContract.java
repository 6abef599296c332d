package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Adding a card to a certified wallet: the card is bound to the name already certified.
 */
public interface WalletAddBankCardOneContract {
    interface Presenter extends IBasePresenter<View> {
        /**
         * Reads the account info ("accountInfo") that carries the certified name.
         */
        void setIntentData(Intent intent);

        /**
         * Looks the card up and binds it with the address.
         */
        void getBankCardInfo(String cardNumber, String accountAddress);

        void updateAccountAddress(String wheelData);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseExtraView<Presenter> {
        void showAccountAddress(String address);

        void showBindCardName(String name);
    }
}
