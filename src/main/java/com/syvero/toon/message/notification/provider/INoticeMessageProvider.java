package com.syvero.toon.message.notification.provider;

import com.syvero.toon.message.chat.bean.ImAndNoticeSyncBean;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

import java.util.List;

/**
 * The local store of notices: kept, read, marked read and deleted by catalog, feed and id.
 */
public interface INoticeMessageProvider {
    List<ImAndNoticeSyncBean> getArrangeBean(List<Long> ids);

    List<Long> getUnreadNoticeIds(int catalogId);

    long getFirstNoticeId(int catalogId, String noticeFeedId);

    List<TNAMsgCenterBean> getNoticeMsgList(String catalogId, String myFeedId);

    TNAMsgCenterBean getNoticeMessagesById(long noticeId);

    List<TNAMsgCenterBean> getAllNoticeMessages(String myFeedId);

    long addOrUpdateNoticeChatMsg(TNAMsgCenterBean entity);

    void clearNoticeMessages(String myFeedId);

    void deleteNoticeMessageById(String msgId);

    long deleteChatMessageByNoticeId(long noticeId);

    void updateMsgRead(String catalogId, String noticeFeedId);

    void updateMsgReadBySessionId(String sessionId, String myFeedId);

    void updateMsgReadByNoticeId(long noticeId);

    long getNoticeIdById(String msgId);

    long getNoticeIdByAnitHandle(long noticeId);

    long deleteMsgByCatalogId(String catalogId);
}
