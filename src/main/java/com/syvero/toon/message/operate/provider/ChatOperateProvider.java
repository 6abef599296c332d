/*
 * Guards the operation store before ChatOperateDBMgr is reached: operations that are null or lack
 * a message id are dropped, and a delete or lookup with an empty message id does nothing or gives
 * null without touching the database. Single adds and list adds both end in the same batch insert.
 */
package com.syvero.toon.message.operate.provider;

import android.text.TextUtils;

import com.syvero.toon.message.operate.bean.ChatMsgOperateBean;
import com.syvero.toon.message.operate.dao.ChatOperateDBMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the operations done on chat messages (a revoke) that arrive from the IM server, by their
 * catalog (62 single chat, 63 group chat) and the message they act on.
 */
public class ChatOperateProvider implements IChatOperateProvider {

    @Override
    public void addChatOperateMessage(ChatMsgOperateBean operate) {
        if (operate != null && !TextUtils.isEmpty(operate.getMsgId())) {
            // Wrapped as a one-item list so a single add takes the same transactional path as a
            // batch.
            ChatOperateDBMgr.getInstance().addOperates(Collections.singletonList(operate));
        }
    }

    @Override
    public void addChatOperateMessageList(List<ChatMsgOperateBean> operates) {
        if (operates == null) {
            return;
        }
        List<ChatMsgOperateBean> kept = new ArrayList<>();
        for (ChatMsgOperateBean operate : operates) {
            if (operate != null && !TextUtils.isEmpty(operate.getMsgId())) {
                kept.add(operate);
            }
        }
        // A list with nothing valid, for example [null, an operation with an empty id], makes no
        // database call at all.
        if (!kept.isEmpty()) {
            ChatOperateDBMgr.getInstance().addOperates(kept);
        }
    }

    @Override
    public List<String> getOperateMsgIdsByCatalogId(int catalogId, int status) {
        return ChatOperateDBMgr.getInstance().getMsgIds(catalogId, status);
    }

    @Override
    public void deleteChatOperateMessageByMsgId(int catalogId, String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            ChatOperateDBMgr.getInstance().delete(catalogId, msgId);
        }
    }

    @Override
    public String getOperatorNameByMsgId(int catalogId, String msgId) {
        return TextUtils.isEmpty(msgId) ? null : ChatOperateDBMgr.getInstance().getOperatorName(catalogId, msgId);
    }
}
