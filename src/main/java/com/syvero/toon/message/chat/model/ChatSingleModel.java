package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;

import java.util.List;

/**
 * The messages of single chats (type 52), kept by the friend's card (talker) and the user's card;
 * a page of them is read as ChatBaseModel.getChatMsgList reads it.
 */
public class ChatSingleModel extends ChatBaseModel {

    @Override
    public void addChatMessageList(List<ChatMessageBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ChatMessageBean msg : list) {
            msg.setRelationSourcesId(addRelationResource(msg));
        }
        ChatMsgDBMgr.getmInstance().addChatMessageList(list, getTableNameByChatType(52));
    }

    /**
     * @return the row id, -1 when it was not stored (no talker, or its id is there already)
     */
    @Override
    public long addChatMsg(ChatMessageBean msg) {
        if (msg == null || TextUtils.isEmpty(msg.getTalker())) {
            return -1;
        }
        msg.setRelationSourcesId(addRelationResource(msg));
        return ChatMsgDBMgr.getmInstance().addChatMessage(null, null, getTableNameByChatType(52), msg);
    }
}
