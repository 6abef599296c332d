/*
 * Declares the screen for a red packet waiting to be opened: the presenter opens it or moves on to
 * the crowd list, and the view shows the result or closes.
 */
package com.syvero.toon.business.luckymoney.contract;

import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface LuckMoneyStayOpenContract {

    interface View extends IBaseExtraView<Presenter> {

        void showPopupView(TNPLuckyMoneyInput inputData);

        void showPopupNothing();

        void onFinish();

    }

    /**
     * Extends the raw IBasePresenter, so it is not bound to this contract's View type.
     */
    interface Presenter extends IBasePresenter {

        void openRedPacket();

        void openLuckyMoneyReceiveCrowdActivity();
    }

}
