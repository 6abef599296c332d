/*
 * Declares the view and presenter for sending a red packet to a group. The presenter asks for a
 * packet id by feed and receive type, builds the packet from luck mode, amount, count and remark,
 * and handles the wallet and password steps. The view shows member counts, prompts and the create
 * popup, which takes a token string.
 */
package com.syvero.toon.business.luckymoney.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface LuckMoneySendGroupRedPacketContract {

    interface View extends IBaseExtraView<Presenter> {
        void showGroupMemberNum(String memberNum);

        void showDialogPromptByTwoBtnHaveCallBack(String message);

        void showCreateRedPacketPopup(String recvType, String tokenValue, boolean isRandom);

        void finishActivity(Intent intent);

    }

    interface Presenter extends IBasePresenter<View> {

        void gotoWalletPay();

        void setIntentData(Intent data);

        void toCallbackPwd();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Amount and count arrive as raw text; byLuck picks random split or not.
         */
        void createRedPacketLogic(boolean byLuck, String amountLeftNum, String recvNumberNum,
                                  String remarkText);

        void setRefreshReceiver();

        void genRedPacketId(String feedId, String recvType);
    }

}
