/*
 * Defines the bank-card details screen. The presenter reacts to the delete click and takes the
 * launch Intent, while the view shows a popup, a two-button prompt and error dialogs, and finishes
 * with a result Intent.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface WalletBankCardDetailsContract {
    interface Presenter extends IBasePresenter<View>{
        void deleteBankClick();
        void setIntentData(Intent intent);
        /**
         * Does nothing: the screen checks the password through its popup, then calls removeBankCard.
         */
        void checkTradePassword(String transPsd);
        void removeBankCard();
        void openCallBackPwd();
    }
    interface View extends IBaseExtraView<Presenter>{
        void showPopWindow();
        void showDialogPromptByTwoBtnHaveCallBack(String title, String message);
        void finished(Intent intent);
        void showErrorDialog(int code);
        /**
         * Quotas reach the view as ready-made strings, so any formatting happens in the presenter.
         */
        void showQuotaEvery(String quotaEvery);

        void showQuotaDaily(String quotaDaily);
    }

    interface Model{
    }
}
