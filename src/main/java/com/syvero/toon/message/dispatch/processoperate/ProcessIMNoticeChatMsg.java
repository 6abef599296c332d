package com.syvero.toon.message.dispatch.processoperate;

import android.os.Handler;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.dispatch.BaseProcessMsg;

/**
 * 功能操作消息处理: the function notifies (message type 7, such as "X joined the group") that come
 * in single and group chats. They are stored in their chat's table like a message, but do not
 * become the conversation's digest.
 */
public class ProcessIMNoticeChatMsg extends BaseProcessMsg {

    /**
     * Created once by getInStance; the handler from the first call is kept for every later caller.
     */
    private static volatile ProcessIMNoticeChatMsg inStance;

    private ProcessIMNoticeChatMsg(Handler handler) {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
        mListenerHandler = handler;
    }

    public static ProcessIMNoticeChatMsg getInStance(Handler handler) {
        if (inStance == null) {
            synchronized (ProcessIMNoticeChatMsg.class) {
                if (inStance == null) {
                    inStance = new ProcessIMNoticeChatMsg(handler);
                }
            }
        }
        return inStance;
    }

    /**
     * Stores a function notify in the table of its chat type (53 group, otherwise single). A
     * notify of normal priority that concerns none of the user's cards (isRelationMe 1) is not
     * kept.
     *
     * @param hasReadReceipt true on the one-message path, whose caller tells nobody about a notify:
     *                       the UI is told here
     * @param isFirstReceive false for a notify pulled as history; stored the same way
     * @return true when the notify was stored
     */
    @Override
    public boolean processIMChatMessageBean(ChatMessageBean chatMessageBean, boolean hasReadReceipt, boolean isFirstReceive) {
        if (chatMessageBean == null || chatMessageBean.getIsRelationMe() == 1 || mChatProvider == null) {
            return false;
        }
        long row;
        if (chatMessageBean.getChatType() == 53) {
            row = mChatProvider.addGroupMsg(chatMessageBean);
        } else {
            row = mChatProvider.addSingleMsg(chatMessageBean);
        }
        if (row <= 0) {
            return false;
        }
        if (hasReadReceipt) {
            buildHandlerWhat(false);
            notifyUI(chatMessageBean);
        }
        return true;
    }
}
