package com.syvero.toon.business.toonpay.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * First step of recovering the trade password: an SMS code to the wallet's phone, then name, ID
 * number and the code.
 */
public interface WalletCallBackPasswordOneContract {
    interface Presenter extends IBasePresenter<View> {
        void loadPhone();

        void sendVerifyCode();

        void authAccount(String name, String idNo, String verifyCode);

        void cancelCountDownTimer();
    }

    interface View extends IBaseExtraView<Presenter> {
        void showPhone(String phone);

        /**
         * @param textColor  a colour resource id
         * @param bgDrable   a drawable resource id
         */
        void updateGetCodeButton(String text, boolean isEnable, int textColor, int bgDrable);

        void showOneButtonNoticeDialog(String title, String content);
    }
}
