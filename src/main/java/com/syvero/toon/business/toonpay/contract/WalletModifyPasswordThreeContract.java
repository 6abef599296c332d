/*
 * Defines the third step of changing the trade password. The presenter takes the launch Intent and
 * checks a password, and the view asks for input again or shows a one-button notice.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface WalletModifyPasswordThreeContract {
    interface Presenter extends IBasePresenter<View>{
        void setIntentData(Intent intent);
        void checkPwd(String pwd);
    }
    interface View extends IBaseExtraView<Presenter>{
        void reInput();
        void showOneButtonNoticeDialog(String title, String message);
    }

    interface Model{
    }
}
