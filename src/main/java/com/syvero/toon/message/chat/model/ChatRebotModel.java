package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;

import java.util.List;

/**
 * The messages of the auto-reply sessions of notice apps (type 51), kept by the session (talker)
 * and the user's card.
 */
public class ChatRebotModel extends ChatBaseModel {

    /**
     * @return the row id, -1 when it was not stored (no talker, or its id is there already)
     */
    public long addRebotMsg(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null || TextUtils.isEmpty(chatMessageBean.getTalker())) {
            return -1;
        }
        return ChatMsgDBMgr.getmInstance().addChatMessage(null, null, getTableNameByChatType(51), chatMessageBean);
    }

    public void addRebotChatMessageList(List<ChatMessageBean> chatMessageBeanList) {
        if (chatMessageBeanList != null && !chatMessageBeanList.isEmpty()) {
            ChatMsgDBMgr.getmInstance().addChatMessageList(chatMessageBeanList, getTableNameByChatType(51));
        }
    }

    /**
     * Replaces the stored message of the same id (a notice of the session that changed).
     *
     * @return the number of messages changed
     */
    public long updateRebotMsg(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null || TextUtils.isEmpty(chatMessageBean.getMsgId())) {
            return 0;
        }
        return ChatMsgDBMgr.getmInstance().updateChatMessage(getTableNameByChatType(51), chatMessageBean);
    }
}
