/*
 * Defines the trade-password check. The presenter checks a password, and the view shows loading,
 * an error code or a success string.
 */
package com.syvero.toon.business.toonpay.contract;

import com.syvero.toon.common.base.IBasePresenter;

public interface WalletPayInputPasswordContract {
    interface Presenter extends IBasePresenter {
        void checkTradePassword(String loginPrd);
    }

    /**
     * This View does not extend IBaseExtraView, so it declares its own loading-dialog methods.
     */
    interface View {
        void showLoadingDialog(boolean cancelable);

        void dismissLoadingDialog();

        void showErrorDialog(int toonPayErrCode);

        void showSuccessCallback(String s);
    }
}
