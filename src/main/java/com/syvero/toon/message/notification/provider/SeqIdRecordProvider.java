package com.syvero.toon.message.notification.provider;

import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.SeqIdRecordBean;
import com.syvero.toon.message.chat.dao.SeqIdRecordDBMgr;

import java.util.List;

/**
 * 服务器消息的同步: the pull records of the conversations (SeqIdRecordDBMgr). A record keeps, per
 * conversation, the sequence id the device had before an offline pull (oldSeqId), the newest one
 * the pull brought (lastSeqId) and how many in between are still to be pulled as history. The
 * records are kept per conversation and card; the chat type is not part of them.
 */
public class SeqIdRecordProvider implements ISeqIdRecordProvider {

    /**
     * Records the conversation of the newest message of an offline batch: the message's sequence
     * id, the one the device had before, and the count between them still to pull.
     */
    @Override
    public void addOrUpdateRecord(ChatMessageBean chatMsg) {
        long unPullCount = Math.max(0, chatMsg.getSeqId() - chatMsg.getOldSeqId());
        SeqIdRecordDBMgr dbMgr = SeqIdRecordDBMgr.getmInstance();
        if (dbMgr.isRecordExist(chatMsg.getTalker(), chatMsg.getMyFeedId())) {
            dbMgr.updateRecord(chatMsg.getTalker(), chatMsg.getMyFeedId(), chatMsg.getSeqId(), chatMsg.getOldSeqId(), unPullCount);
        } else {
            dbMgr.addRecord(chatMsg.getTalker(), chatMsg.getMyFeedId(), chatMsg.getSeqId(), chatMsg.getOldSeqId(),
                    chatMsg.getChatType(), unPullCount);
        }
    }

    /**
     * @param feedId   the conversation (talker)
     * @param toFeedId the user's card in it
     * @param type     1 when the pull is finished, 0 while more is to pull
     */
    @Override
    public void updateRecordSeqId(int chatType, String feedId, String toFeedId, long seqId, int type) {
        SeqIdRecordDBMgr.getmInstance().updateRecordSeqId(feedId, toFeedId, seqId, type);
    }

    @Override
    public List<SeqIdRecordBean> getSeqIdRecordBeans() {
        return SeqIdRecordDBMgr.getmInstance().getSeqIdRecordBeans();
    }

    /**
     * @param feedId   the conversation (talker)
     * @param toFeedId the user's card in it; empty for any
     * @return the conversation's record while a pull is pending, null otherwise
     */
    @Override
    public SeqIdRecordBean getSeqIdRecordBean(int chatType, String feedId, String toFeedId) {
        return SeqIdRecordDBMgr.getmInstance().getSeqIdRecordBean(feedId, toFeedId);
    }

    /**
     * Deletes the conversation's record once its pull is finished.
     */
    @Override
    public void deleteRecord(int chatType, String feedId, String toFeedId) {
        SeqIdRecordDBMgr.getmInstance().deleteRecord(feedId, toFeedId);
    }
}
