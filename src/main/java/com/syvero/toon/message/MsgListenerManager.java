package com.syvero.toon.message;

import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

import java.util.List;

/**
 * The listeners of the message center, registered through MsgServiceManager and called on the
 * main thread.
 */
public class MsgListenerManager {

    /**
     * Hears the chat messages received and stored: one online message, or a batch (offline
     * messages, history, operations).
     */
    public interface OnCenterRecMsgListener {

        void onRecMessage(ChatMessageBean bean);

        void onRecMessage(List<ChatMessageBean> beans);
    }

    /**
     * Hears how sent messages fare: acked by the server (with the sequence id it got), failed,
     * or the percent of a file uploaded before sending.
     */
    public interface OnCenterSendMsgListener {

        void onSendSuccess(String msgId, int chatType, long seqId);

        void onSendFail(String msgId, int chatType);

        void onSendProgress(String msgId, int chatType, int percent);
    }

    /**
     * Hears the notices stored for the notice catalogs.
     */
    public interface CatalogMsgListener {

        void onRecCatalogMsg(TNAMsgCenterBean bean, String msgId);
    }
}
