/*
 * Declares the view and presenter for sending a red packet to one person, a smaller form of the
 * group contract.
 */
package com.syvero.toon.business.luckymoney.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface LuckMoneySendSingleRedPacketContract {

    interface View extends IBaseExtraView<Presenter> {

        void showCreateRedPacketPopup(String recvType, String tokenValue, boolean isRandom);

        void showDialogPromptByTwoBtnHaveCallBack(String message);

        void finishActivity(Intent intent);

    }

    interface Presenter extends IBasePresenter<View> {

        void gotoWalletPay();

        void setIntentData(Intent intent);

        void toCallbackPwd();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Takes only an amount and a remark, as text, because a single packet has no count or
         * split mode.
         */
        void createRedPacketLogic(String moneyNum, String remarkMsg);

        void setRefreshReceiver();

        /**
         * Identifies the packet by the sender's and the target's feed ids, not by a receive type.
         */
        void genRedPacketId(String myFeedId, String targetFeedId);
    }

}
