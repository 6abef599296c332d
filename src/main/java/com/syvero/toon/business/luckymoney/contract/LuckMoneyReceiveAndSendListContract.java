/*
 * Declares the view and presenter sides of the received-and-sent packet list screen, plus a click
 * callback for its list items.
 */
package com.syvero.toon.business.luckymoney.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface LuckMoneyReceiveAndSendListContract {

    interface View extends IBaseExtraView {

        /**
         * Takes a raw List; the isReceive flag tells the view which of the two lists it holds.
         */
        void updateUI(List list, boolean isReceive);

        void updateHead(Object total, boolean isReceive);

        void showToast(String message);

        void setViewStatus(int status);

    }

    interface Presenter extends IBasePresenter {

        void setIntentData();

        void onPullUpToRefreshSend();

        void onPullUpToRefreshRecv();

    }


    /**
     * Uses the full android.view.View name, because the nested View interface above would
     * otherwise shadow it.
     */
    public interface OnRecyclerViewItemClickListener {
        void OnItemClick(android.view.View pView, Object o);

    }


}
