/*
 * Defines the password check for adding a bank card. The presenter takes the launch Intent and
 * checks an entered password, and the view shows an error dialog by code or resets the input.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface WalletAddBankCardCheckPwdContract {
    interface Presenter extends IBasePresenter<View>{
        void checkPwd(String loginPrd);
        void setIntentData(Intent intent);
        void openCallBackPwd();
    }

    interface View extends IBaseExtraView<WalletAddBankCardCheckPwdContract.Presenter>{
        void showErrorDialog(int errCode);
        void resetInput();
    }

    interface Model{
    }
}
