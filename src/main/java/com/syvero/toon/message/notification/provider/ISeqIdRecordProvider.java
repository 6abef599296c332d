package com.syvero.toon.message.notification.provider;

import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.SeqIdRecordBean;

import java.util.List;

/**
 * 服务器消息的同步
 * */

public interface ISeqIdRecordProvider {

    /**
     * 增、改信息同步表
     * */
    void addOrUpdateRecord(ChatMessageBean chatMsg);

    /**
     * 更新seqId
     * */
    void updateRecordSeqId(int chatType, String feedId, String toFeedId, long seqId, int type);

    /**
     * 查询seqId同步表数据
     * */
    List<SeqIdRecordBean> getSeqIdRecordBeans();

    /**
     * 根据chatType、feedId和toFeedId查询同步记录
     * */
    SeqIdRecordBean getSeqIdRecordBean(int chatType, String feedId, String toFeedId);

    /**
     * 删除单条seqId同步表数据
     * */
    void deleteRecord(int chatType, String feedId, String toFeedId);
}
