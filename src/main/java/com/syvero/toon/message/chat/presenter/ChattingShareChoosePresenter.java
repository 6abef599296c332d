/*
 * Loads both lists through ChattingShareChooseModel in initData; each keyword change then filters
 * the cached lists and pushes both results to the view. A chosen row is resolved first as a
 * contact, then as a group chat, and turned into an outgoing share message that MsgSendModel
 * sends. When the view's context is an Activity a toast shows and the screen closes. Methods that
 * touch the view check it for null, since onDestroyPresenter clears it.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.contract.ChattingShareChooseContract;
import com.syvero.toon.message.chat.model.ChattingShareChooseModel;
import com.syvero.toon.message.dispatch.MsgSendModel;
import com.syvero.toon.message.utils.MsgUtils;
import com.syvero.toon.third.share.bean.TNBShareContent;
import com.syvero.toon.R;

/**
 * Chooses where to share: lists the contacts and group chats of the user's card, narrows both as
 * the keyword is typed, and sends the shared link (a share message, type 15) to the one chosen.
 */
public class ChattingShareChoosePresenter implements ChattingShareChooseContract.Presenter {

    private ChattingShareChooseContract.View mView;

    /**
     * Owned by this presenter, so its cached lists live as long as the presenter does.
     */
    private ChattingShareChooseContract.Model mModel = new ChattingShareChooseModel();

    public ChattingShareChoosePresenter(ChattingShareChooseContract.View view) {
        mView = view;
    }

    @Override
    public void chooseCard(String keyWord) {
        if (mView != null) {
            mView.setContactData(mModel.getContactsByKeyWords(keyWord));
        }
    }

    @Override
    public void chooseGroup(String keyWord) {
        if (mView != null) {
            mView.setGroupChatData(mModel.getGroupsByKeyWords(keyWord));
        }
    }

    @Override
    public void initData(String myFeedId) {
        // Both loads run on the calling thread and finish before the view is filled.
        mModel.initContacts(myFeedId);
        mModel.initGroupChats(myFeedId);
        if (mView != null) {
            mView.setContactData(mModel.getContacts());
            mView.setGroupChatData(mModel.getGroupChats());
        }
    }

    @Override
    public void onTextChanged(boolean isVisible, String text) {
        // When the search box is hidden the keyword is dropped, and a null keyword makes the model
        // return every cached row.
        String keyWord = isVisible ? text : null;
        chooseCard(keyWord);
        chooseGroup(keyWord);
    }

    /**
     * @param type the position of the row chosen: a contact (getContactFeed) or a group chat
     *             (getFeedGroup)
     */
    @Override
    public void clickItem(int type, String myFeedId, TNBShareContent mShareObj) {
        if (mView == null || mShareObj == null) {
            return;
        }
        ContactFeed contact = mView.getContactFeed(type);
        // A contact at that position wins; the group chat is looked up only when there is none.
        TNPFeedGroupChat group = contact == null ? mView.getFeedGroup(type) : null;
        if (contact == null && group == null) {
            return;
        }
        ChatMessageBean bean = new ChatMessageBean();
        String card;
        if (contact != null) {
            // For a contact the sending card is the contact's own myFeedId, not the myFeedId
            // passed in, and the chat is single (52) to the contact's card.
            card = contact.getMyFeedId();
            bean.setChatType(52);
            bean.setTalker(contact.getFeedId());
        } else {
            // A group chat carrying no card falls back to the myFeedId passed in; the talker is
            // the group id rebuilt for type 53.
            card = TextUtils.isEmpty(group.getMyFeedId()) ? myFeedId : group.getMyFeedId();
            bean.setChatType(53);
            bean.setTalker(MsgUtils.rebuildId(53, group.getGroupId()));
        }
        bean.setMsgId(MsgUtils.generateMsgId());
        bean.setMsgType(15);
        bean.setFeedId(card);
        bean.setMyFeedId(card);
        bean.setIsMySend(1);
        // Status 3 marks the message as being sent; createTime is in seconds.
        bean.setStatus(3);
        bean.setCreateTime(System.currentTimeMillis() / 1000);
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        TNPFeed myCard = feedProvider == null ? null : feedProvider.getFeedById(card);
        bean.setSenderName(myCard == null ? "" : myCard.getTitle());
        // The topic is built from the chat type and the logged-in user's id for both kinds of
        // chat.
        bean.setTopicId(MsgUtils.rebuildId(bean.getChatType(), SharedPreferencesUtil.getInstance().getUserId()));
        ChatMsgBodyBean body = new ChatMsgBodyBean();
        body.setTitle(mShareObj.getShareToonCircleTitle());
        // The share's title fills both the title and the description of the body.
        body.setDesc(mShareObj.getShareToonCircleTitle());
        body.setUrl(mShareObj.getShareToonCircleUrl());
        bean.setBody(body);
        MsgSendModel.getInstance().sendMessage(bean);
        // Without an Activity context the message is still sent, but no toast shows and the screen
        // stays open.
        if (mView.getContext() instanceof Activity) {
            ToastUtil.showTextViewPrompt(((Activity) mView.getContext()).getString(R.string.chat_share_sent));
            ((Activity) mView.getContext()).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
