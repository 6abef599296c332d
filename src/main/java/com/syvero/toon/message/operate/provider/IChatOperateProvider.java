package com.syvero.toon.message.operate.provider;

import com.syvero.toon.message.operate.bean.ChatMsgOperateBean;

import java.util.List;

/**
 * Stores the operations done on chat messages (a revoke) that arrive from the IM server.
 * A catalog id says which chat kind they belong to: 62 single chat, 63 group chat.
 */
public interface IChatOperateProvider {

    void addChatOperateMessage(ChatMsgOperateBean operate);

    void addChatOperateMessageList(List<ChatMsgOperateBean> operates);

    /**
     * The ids of the messages that have a stored operation of the catalog with the given status.
     */
    List<String> getOperateMsgIdsByCatalogId(int catalogId, int status);

    void deleteChatOperateMessageByMsgId(int catalogId, String msgId);

    /**
     * The name of whoever did the stored operation on the message; null or empty when unknown.
     */
    String getOperatorNameByMsgId(int catalogId, String msgId);
}
