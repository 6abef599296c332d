package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Second step of the first card binding: the holder's name, ID number and phone.
 */
public interface WalletAddBankCardFirstTwoContract {
    interface Presenter extends IBasePresenter<View> {
        /**
         * Reads the card number, address and card info of the first step.
         */
        void setIntentData(Intent intent);

        void addBankCard(String name, String idNo, String phoneNum);
    }

    interface View extends IBaseExtraView<Presenter> {
        void showBankName(String bankName);
    }
}
