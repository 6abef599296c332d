/*
 * Defines the payment-management screen. The presenter takes the launch Intent and opens the
 * change-password or callback-password flow, while the view shows a mobile number or an error
 * dialog.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface WalletPaymentManagementContract {
    interface Presenter extends IBasePresenter<View>{
        void openChangePwd();
        void setIntentData(Intent intent);
        void openCallBackPwd();
    }
    interface View extends IBaseExtraView<Presenter>{
        void showErrorDialog();
        void showMobile(String mobile);
    }

    interface Model{
    }
}
