/*
 * Defines the first step of changing the trade password. The presenter takes the launch Intent,
 * checks an entered password and can open the callback-password flow, while the view shows prompts
 * and error dialogs by code.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface WalletModifyPasswordOneContract {
    interface Presenter extends IBasePresenter<View>{
        void checkPwd(String pwd);
        void setIntentData(Intent intent);
        void openCallBackPwd();
    }
    interface View extends IBaseExtraView<Presenter>{
        void showDialogPromptByTwoBtnHaveCallBack(String title, String message);
        void showErrorDialog(int code);
    }

    interface Model{
    }
}
