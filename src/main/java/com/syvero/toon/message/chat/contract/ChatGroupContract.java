package com.syvero.toon.message.chat.contract;

import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.message.chat.bean.ChatMessageBean;

import java.util.List;

import rx.Observable;

/**
 * The group chat side of the chat screen.
 */
public interface ChatGroupContract {

    /**
     * The messages, description and members of a group chat, kept locally and synced with the
     * group chat service.
     */
    interface GroupChatModel {

        /**
         * A page of the group chat's messages, oldest first: the pageOfCount newest before
         * msgSeq (the newest when msgSeq is 0); null for no talker.
         */
        List<ChatMessageBean> getChatMsgList(String talker, String myFeedId, long msgSeq, int pageOfCount);

        void addChatMessageList(List<ChatMessageBean> list);

        long addChatMsg(ChatMessageBean msg);

        /**
         * The group chat's description, the stored one or else the server's.
         */
        void getChatGroup(String groupId, ModelListener<TNPFeedGroupChat> listener);

        /**
         * @return the user's card to chat in the group with: myFeedId when it is one of the user's
         * cards in the group, else the first of those
         */
        String updateMyFeedId(String myFeedId, String groupId, TNPFeedGroupChat feedGroupChat);

        /**
         * Syncs the group chat's members with the server and stores them.
         */
        Observable<List<TNPFeedGroupChatMember>> updateGroupMembers(String groupId, String myFeedId);

        List<String> getChatGroupMemberFeedIds(String chatId);

        boolean isInChatGroup(String FeedId, String groupId);

        /**
         * Marks the messages of the conversation read.
         */
        void updateUnReadGroupMessage(String chatId, int chatType);

        /**
         * Moves the messages of originalGroupId to groupId.
         */
        void updateGroupToChat(String groupId, String originalGroupId, String myFeedId);
    }
}
