/*
 * Defines the cashier screen. The view lists pay methods, shows the pay name and amount, and
 * enables or disables the pay button. The presenter handles item clicks, confirmation, restart,
 * back and forwarded activity results.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodOutput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface WalletCashiersContract {

    /**
     * Extends IBasePresenter without a type argument, so this interface does not bind the
     * presenter to its view type.
     */
    interface Presenter extends IBasePresenter {

        void onItemClick(int position);
        void onRestart();

        void onBackClicked();

        void openWalletCallBackPasswordOneActivity();

        void confirmPay();

        /**
         * Mirrors the Activity callback, so the screen forwards its results here for the presenter
         * to match on the request code.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void setPayKey(String payKey);

    }

    interface View extends IBaseExtraView<Presenter> {
        void showPayName(String payName);

        void showPayMoney(String payMoney);

        void updataListView(List<TNPGetListPayMethodOutput> data);

        void showPopWindow();

        void showErrorDialog(int code);

        void setPayButtonStatus(boolean isSupport);
    }
}
