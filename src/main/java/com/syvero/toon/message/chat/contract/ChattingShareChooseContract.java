/*
 * Declares the view, presenter and model for choosing a share target among contacts and group
 * chats. The presenter fills both lists for the current feed id through the Model's init methods
 * and filters them by keyword as the text changes. On a click it receives the row type, the feed
 * id and the share content, and the view resolves a row position to its contact or group.
 */
package com.syvero.toon.message.chat.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.third.share.bean.TNBShareContent;

import java.util.List;

public interface ChattingShareChooseContract {
    interface Presenter extends IBasePresenter<View> {

        void chooseCard(String keyWord);

        void chooseGroup(String keyWord);

        void initData(String myFeedId);

        void onTextChanged(boolean isVisible, String text);

        void clickItem(int type, String myFeedId, TNBShareContent mShareObj);

    }

    interface View extends IBaseView<Presenter> {
        //同好
        void setContactData(List<ContactFeed> contactFeedList);

        //群
        void setGroupChatData(List<TNPFeedGroupChat> tnpFeedList);

        TNPFeedGroupChat getFeedGroup(int position);

        ContactFeed getContactFeed(int position);
    }

    /**
     * The init methods take the current feed id, the keyword methods filter by text, and the plain
     * getters take no arguments.
     */
    interface Model {
        List<TNPFeedGroupChat> getGroupsByKeyWords(String keyWord);

        List<ContactFeed> getContactsByKeyWords(String keyWord);

        List<TNPFeedGroupChat> getGroupChats();

        List<ContactFeed> getContacts();

        List<TNPFeedGroupChat> initGroupChats(String myFeedId);

        List<ContactFeed> initContacts(String myFeedId);
    }
}
