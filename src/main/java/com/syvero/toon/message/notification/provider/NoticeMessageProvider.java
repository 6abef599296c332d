/*
 * Implements INoticeMessageProvider as thin guards around ChatNoticeMsgDBMgr and ChatMsgDBMgr.
 * Most methods return null, 0 or -1, or do nothing, on empty strings or invalid ids before the
 * database is touched. The one encoding rule shared across methods is this:
 * addOrUpdateNoticeChatMsg may return a positive row id multiplied by -10 to mark a read or
 * handled notice. getNoticeIdByAnitHandle turns such a value back into the row id.
 */
package com.syvero.toon.message.notification.provider;

import android.text.TextUtils;

import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.message.chat.bean.ImAndNoticeSyncBean;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.dao.ChatNoticeMsgDBMgr;

import java.util.List;

public class NoticeMessageProvider implements INoticeMessageProvider {

    /**
     * 根据notice id 获取arrangeBean
     */
    @Override
    public List<ImAndNoticeSyncBean> getArrangeBean(List<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return null;
        }
        String value = DBUtils.buildStringWithLongList(ids);
        return ChatNoticeMsgDBMgr.getInstance().getArrangeBean(value);
    }

    /**
     * 根据catalogId获取未读的noticeIds
     */
    @Override
    public List<Long> getUnreadNoticeIds(int catalogId) {
        if (catalogId <= 0) {
            return null;
        }
        return ChatNoticeMsgDBMgr.getInstance().getUnreadNoticeIds(catalogId);
    }

    /**
     * 根据catalogId获取第一条消息的id
     */
    @Override
    public long getFirstNoticeId(int catalogId, String noticeFeedId) {
        return ChatNoticeMsgDBMgr.getInstance().getFirstNoticeId(catalogId, noticeFeedId);
    }

    @Override
    public List<TNAMsgCenterBean> getNoticeMsgList(String catalogId, String myFeedId) {
        if (TextUtils.isEmpty(catalogId)) {
            return null;
        }
        return ChatNoticeMsgDBMgr.getInstance().getNoticeMessagesBySessionId(catalogId, myFeedId, -1L);
    }

    @Override
    public TNAMsgCenterBean getNoticeMessagesById(long noticeId) {
        return ChatNoticeMsgDBMgr.getInstance().getNoticeMessagesById(noticeId);
    }

    @Override
    public List<TNAMsgCenterBean> getAllNoticeMessages(String myFeedId) {
        return ChatNoticeMsgDBMgr.getInstance().getAllNoticeMessages(myFeedId);
    }

    /**
     * Returns -1 when the biz number is empty or the message id is already stored. An existing biz
     * number updates that row; otherwise a new row is inserted and its id returned.
     */
    @Override
    public long addOrUpdateNoticeChatMsg(TNAMsgCenterBean entity) {
        if (entity == null || TextUtils.isEmpty(entity.getBizNo())) {
            return -1;
        }

        if (ChatNoticeMsgDBMgr.getInstance().isExistMsgId(entity.getMsgId())) {
            return -1;
        }

        long id = ChatNoticeMsgDBMgr.getInstance().isExistBizNo(entity.getBizNo());
        if (id > 0) { //已存在则更新
            // The read-or-handled check runs before updateNoticeMessage, so it reflects the stored
            // row. A negative result returns the existing id encoded, e.g. 7 becomes -70;
            // otherwise the plain id is returned.
            long _id = ChatNoticeMsgDBMgr.getInstance().isNoticeReadOrHandle(entity.getBizNo());
            ChatNoticeMsgDBMgr.getInstance().updateNoticeMessage(entity);
            if (_id < 0) {
                return handleNoticeId(id);
            }
            return id;
        } else {
            return ChatNoticeMsgDBMgr.getInstance().addNoticeMessage(entity);
        }
    }

    @Override
    public void clearNoticeMessages(String myFeedId) {
        if (TextUtils.isEmpty(myFeedId)) {
            return;
        }
        ChatNoticeMsgDBMgr.getInstance().clearNoticeMessages(myFeedId);
    }

    @Override
    public void deleteNoticeMessageById(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // Chat messages linked to the notice are removed from both the group table (type -1) and
        // the single table (type 52). The notice row itself is deleted afterwards even when no
        // notice id was found.
        long noticeId = getNoticeIdById(msgId);

        if (noticeId != -1L) {
            String tableName = getTableNameByChatType(-1);
            if (!TextUtils.isEmpty(tableName)) {
                ChatMsgDBMgr.getmInstance().deleteChatMessageByNoticeId(noticeId, tableName);
                ChatMsgDBMgr.getmInstance().deleteChatMessageByNoticeId(noticeId, getTableNameByChatType(52));
            } else {
                ChatMsgDBMgr.getmInstance().deleteChatMessageByNoticeId(noticeId, getTableNameByChatType(-1));
                ChatMsgDBMgr.getmInstance().deleteChatMessageByNoticeId(noticeId, getTableNameByChatType(52));
            }
        }
        ChatNoticeMsgDBMgr.getInstance().deleteChatMessageById(msgId);
    }

    @Override
    public long deleteChatMessageByNoticeId(long noticeId) {
        // -1 is this class's value for no notice id, so it is returned without any delete.
        if (noticeId != -1) {
            return ChatNoticeMsgDBMgr.getInstance().deleteChatMessageByNoticeId(noticeId);
        }
        return -1;
    }


    @Override
    public void updateMsgRead(String catalogId, String noticeFeedId) {
        if (TextUtils.isEmpty(catalogId)) {
            return;
        }
        ChatNoticeMsgDBMgr.getInstance().updateMsgReadBySessionId(catalogId, noticeFeedId);
    }

    @Override
    public void updateMsgReadBySessionId(String sessionId, String myFeedId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        ChatNoticeMsgDBMgr.getInstance().updateMsgReadBySessionId(sessionId, myFeedId);
    }

    @Override
    public void updateMsgReadByNoticeId(long noticeId) {
        if (noticeId <= 0) {
            return;
        }
        ChatNoticeMsgDBMgr.getInstance().updateMsgReadByNoticeId(noticeId);
    }

    @Override
    public long getNoticeIdById(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        return ChatNoticeMsgDBMgr.getInstance().getNoticeIdById(msgId);
    }

    @Override
    public long getNoticeIdByAnitHandle(long noticeId) {
        // Decodes handleNoticeId's result, e.g. -70 gives 7. Values of -1 and above are returned
        // unchanged, so -1 keeps meaning no id.
        return noticeId < -1L ? -noticeId / 10L : noticeId;
    }

    @Override
    public long deleteMsgByCatalogId(String catalogId) {
        return TextUtils.isEmpty(catalogId) ? 0 : ChatNoticeMsgDBMgr.getInstance().deleteMsgByCatalogId(catalogId);
    }

    /**
     * 负数代表已处理
     */
    private long handleNoticeId(long id) {
        // Only positive ids are encoded, e.g. 7 becomes -70; zero and negatives pass through
        // unchanged.
        return id > 0 ? id * -10L : id;
    }

    /**
     * Maps chat type to message table: 52 to the single-chat table, 53 and -1 to the group-chat
     * table, and any other type to null.
     */
    private String getTableNameByChatType(int type) {
        String tableName = null;
        switch (type) {
            case 52:
                tableName = "chat_single_message";
                break;
            case 53:
            case -1:
                tableName = "chat_group_message";
                break;
        }
        return tableName;
    }
}
