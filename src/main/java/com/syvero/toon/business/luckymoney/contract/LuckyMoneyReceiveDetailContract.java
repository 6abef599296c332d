package com.syvero.toon.business.luckymoney.contract;

import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRedPacketDetailOutput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * One red packet's detail: its head (sender, totals, own share) and its receivers page by page.
 */
public interface LuckyMoneyReceiveDetailContract {

    interface View extends IBaseExtraView<Presenter> {

        void updateHead(TNPGetRedPacketDetailOutput head);

        /**
         * @param outputs one more page of receivers
         */
        void updateListView(List<TNPGetListPacketReceiverOutput> outputs);

        /**
         * @param status STATUS_NOT_NETWORK (-1) or STATUS_IS_NETWORK (0)
         */
        void setViewStatus(int status);

        void showToast(String message);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Loads the next page of the packet's receivers.
         */
        void onPullUpToRefresh(String redPacketId);
    }
}
