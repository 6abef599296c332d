package com.syvero.toon.message.notification.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.provider.INotificationProvider;

import java.util.List;

/**
 * The message search: the presenter searches recent chats, groups, notice accounts, friends and
 * group chats as the keyword is typed and opens the one chosen; the view lists the results.
 */
public interface NoticeCommonSearchContract {

    interface View extends IBaseView<Presenter> {

        void updateUI(List<NoticeCommonSearchBean> dataList);

        void hideInputKeyboard();

        /**
         * @param isListVisible whether the result list shows
         * @param isVisible     whether the empty hint shows
         */
        void showEmptyView(boolean isListVisible, boolean isVisible);

        void openChatSingleDetail(IChatProvider chatProvider, String myCardUserFeedId, String targetCardUserFeedId);

        void openChatGroupDetail(IChatProvider chatProvider, String myFeedId);

        void openCatalogShellDetail(INotificationProvider notificationProvider, String sessionId, String catalogId, String appId);

        void openGroupDynamicsDetail(IChatProvider chatProvider, String myFeedId, String conversationId);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Searches the keyword (a new one; the same again keeps the results shown).
         */
        void start(String keyword);

        /**
         * The card whose messages are searched; "-1" for all cards.
         */
        void setCurFeedId(String feedId);

        /**
         * Drops the group chat quit from the results.
         */
        void handleQuitChatGroup(String chatId);

        /**
         * Opens the result at the position.
         */
        void gotoNextPage(int position);
    }

    /**
     * Where the results come from; each search is of one card ("-1" for all) and a keyword found
     * anywhere in the title, any case.
     */
    interface Model {

        List<NoticeCommonSearchBean> getRecentConversationList(String feedId, String keyword, int... chatTypes);

        List<NoticeCommonSearchBean> getGroupList(String feedId, String keyword);

        List<NoticeCommonSearchBean> getRNoticeList(String feedId, String keyword);

        List<NoticeCommonSearchBean> getFriendList(String feedId, String keyword);

        List<NoticeCommonSearchBean> getChatGroupList(String feedId, String keyword);
    }
}
