/*
 * Defines the add-friend screen's presenter and view. The presenter offers one action per
 * invitation channel (community, QQ, WeChat, WeChat Moments, Weibo, QQ Zone, phone contacts, scan)
 * plus search, supplies the list entries the screen shows, and gets its view through setView.
 * umCallBack takes the activity-result triple so that share results reaching the screen can be
 * passed to the presenter.
 */
package com.syvero.toon.business.contact.contract;

import android.content.Intent;

import com.syvero.toon.business.contact.bean.ContactAddFrendBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

public interface ContactAddFriendContract {
    interface Presenter extends IBasePresenter {
        /**
         * 添加社区朋友
         */
        void addRoundFriend();

        /**
         * 添加qq好友
         * */
        void addQQFriend();

        /**
         * 添加微信好友
         */
        void addWeChat();

        /**
         * 添加微信朋友圈
         */
        void addWeChatCircle();

        /**
         * 添加微博好友
         * */
        void addWeiBoFriend();

        /**
         * 添加qq空间
         * */
        void addQQZoneFriend();

        /**
         * 添加手机联系人
         * */
        void addPhoneFriend();

        /**
         * 添加扫一扫好友
         * */
        void addScanFriend();

        /**
         * 搜索好友
         * */
        void onSearchListener();

        /**
         * 获取列表中的数据
         * @return
         */
        List<ContactAddFrendBean> getListItemView();

        /**
         * 将View设置到presenter中进行view回调
         * @param view
         */
        void setView(View view);
		/**
		 * 调用友盟统计分享
		 * */
		void umCallBack(int requestCode, int resultCode, Intent data);
    }
    /**
     * Declares nothing of its own, so the view's callbacks are those of IBaseView, typed to this
     * contract's Presenter.
     */
    interface View extends IBaseView<ContactAddFriendContract.Presenter> {

    }

}
