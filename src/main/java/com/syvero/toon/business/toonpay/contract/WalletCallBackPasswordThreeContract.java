/*
 * Defines the third callback-password step. The presenter takes the launch Intent and checks a
 * password, and the view can only clear the entered password.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface WalletCallBackPasswordThreeContract {
    interface Presenter extends IBasePresenter<View>{
        void checkPwd(String pwd);
        void setIntentData(Intent intent);
    }
    interface View extends IBaseExtraView<Presenter> {
        void clearInputPwd();
    }
}
