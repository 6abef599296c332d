/*
 * Declares the recent-conversation store: adding, updating and removing conversations, and reading
 * or writing their drafts, digests, unread counts, send status, interrupt flags and peer user ids.
 * Most methods pick a conversation by the local card id (myFeedId) together with a peer feed id or
 * chat id, plus a chat type where the method takes one.
 */
package com.syvero.toon.message.notification.provider;

import com.syvero.toon.common.dao.entity.RecentConversation;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;

/**
 * The feedId, myFeedId, toFeedId and chatId parameters are all plain strings, so swapping two
 * still compiles but addresses a different conversation; check each signature's order.
 */
public interface IRecentConversationProvider {

    /**
     * 获取最后一个RecentConversation
     * @param hasInterrupt 是否查询chatInterrupt的消息
     * */
    RecentConversation getLastRConversation(boolean hasInterrupt);

    /**
     * 查询所有的未读的消息条数
     * */
    long getUnReadMsgCount(String myFeedId, int... chatTypes);

    /**
     * 根据feedId查询对应的单聊未读消息数量
     * */
    long getUnReadNumByFeedId(String feedId);

    /**
     * 更新草稿
     * */
    void updateDraft(String feedId, String myFeedId, String toFeedId, String draft);

    /**
     * 更新最近会话
     * */
    void updateConversation(String myFeedId, String chatId, int type);

    /**
     * 新增或者更新一条最近会话
     * */
    long addOrUpdateConversation(ChatMessageBean bean);

    /**
     * 获取草稿
     * */
    String getDraftByFeedIdAndType(String feedId, String chatId, String digestType);

    /**
     * 根据feedId获取msgId
     * */
    String getMsgIdByFeedId(String feedId, String myFeedId);

    /**
     * 更新digest
     * */
    void updateDigest(String feedId, String myFeedId, int chatType, DigestBean bean);

    /**
     * 根据msgId获取digestBean
     * */
    DigestBean getDigestBeanByMsgId(String msgId);

    /**
     * 更新最近会话中的digest和状态
     * */
    void updateDigestAndStatus(String feedId, String myFeedId, int chatType,
                               String digestId, DigestBean digestBean);

    /**
     * 更新chatInterrupt状态
     * */
    void updateChatInterrupt(String myFeedId, String chatId, int status);

    /**
     * 删除最近会话
     * */
    void removeConversation(String myFeedId, String chatId, int chatType);

    /**
     * 获取最近会话
     * */
    RecentConversation getRecentConversationByChatId(String feedId, String chatId, int chatType);

    /**
     * 获取未读消息的条数
     * */
    long getUnReadMessageCount(String feedId, String visitCardId);

    /**
     * 更新最近会话的未读消息条数
     * */
    void updateUnReadMessageCount(String feedId, String visitCardId, long unreadCount, int type);

    /**
     * 清空最近会话的未读消息条数
     * */
    void clearUnReadMessageCount(String feedId, String visitCardId, int type);

    /**
     * 将群组会话转化为聊天会话
     * */
    void updateGroupToChat(String feedId, String myFeedId, String groupId);

    /**
     * 查询会话的发送状态
     * */
    int getSessionStatusById(String myFeedId, String chatId, int chatType);

    /**
     * 更新会话的发送状态
     * */
    void updateSessionStatusById(String myFeedId, String chatId, int chatType, int status, long seqId);

    /**
     * 更新会话的失败状态
     * */
    void updateConversationFailStatus();

    /**
     * Stores userId for the conversation of feedId under myFeedId. getUserIdByFeedId reads it back
     * but takes the two ids in the opposite order, with myFeedId first.
     */
    void updateUserIdForChat(String feedId, String myFeedId, String userId);

    /**
     * 根据 feedId 获取对应的UserId
     * */
    String getUserIdByFeedId(String myFeedId, String feedId);

    /**
     * 根据 feedId 获取对应的DigestBean
     * */
    DigestBean getDigestBean(String feedId, String myFeedId, int chatType);

    /**
     * 更新最近会话中的status
     * */
    void updateConversationStatus(String chatId, int status);

    /**
     * 删除某个名片下所有单聊的最近会话
     * */
    void removeAllSingleRConversationByFeedId(String feedId);

    /**
     * Unlike the id-based updaters, this receives a whole card object; which conversations and
     * columns it rewrites is left to the implementation.
     */
    void updateConversationByFeed(TNPFeed feed);

    /**
     * 更新会话列表中digest
     * */
    void updateDigestByMsgId(String msgId, int status, String myFeedId);

    /**
     * 更新最近会话中的群聊信息
     * */
    void updateFeedInfoForChatGroup(int chatType, String chatId, String myFeedId, String feedId, String feedMsg, String photo);
}
