/*
 * Stores messages for chat type 50 in the group chat table, one at a time through addGroupMsg or
 * as a batch through addGroupChatMessageList. No message type is diverted elsewhere; the batch
 * path only drops null entries and ids already in mRepeatMsgIds. One shared instance comes from
 * getInStance.
 */
package com.syvero.toon.message.dispatch.processchat;

import android.os.Handler;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群动态  数据分发处理类
 */
public class ProcessGroupDynamicsMsg extends BaseProcessChatMsg {

    /**
     * Created lazily; volatile pairs with the double-checked lock in getInStance.
     */
    private static volatile ProcessGroupDynamicsMsg inStance;
    private ProcessGroupDynamicsMsg(Handler handler) {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
        mListenerHandler = handler;
        mChatType = 50;
    }

    /**
     * 群动态消息存群聊表
     */
    @Override
    protected boolean saveMessage(ChatMessageBean chatMessageBean) {
            // Success needs a chat provider and a result above zero from addGroupMsg.
            return mChatProvider != null && mChatProvider.addGroupMsg(chatMessageBean) > 0;
    }

    @Override
    protected long saveMessages(List<ChatMessageBean> chatMessageBeans) {
        int realBodySize = chatMessageBeans == null ? 0 : chatMessageBeans.size();
        if(realBodySize <= 0)
            return 0;
        List<ChatMessageBean> tempMessages = new ArrayList<ChatMessageBean>();
        for (int i = 0; i < realBodySize; i++) {

            ChatMessageBean mChatMessageBean = chatMessageBeans.get(i);
            // For example, four beans with one id already in mRepeatMsgIds leave three for the
            // batch write.
            if (mChatMessageBean != null && !mRepeatMsgIds.containsKey(mChatMessageBean.getMsgId())) {
                tempMessages.add(mChatMessageBean);
            }
        }
        if(tempMessages.size() > 0 && mChatProvider != null){
            mChatProvider.addGroupChatMessageList(tempMessages); // 批量添加
            // Returns the filtered count; 0 when nothing survives filtering or no provider is
            // registered.
            return tempMessages.size();
        }

        return 0;
    }

    public static ProcessGroupDynamicsMsg getInStance(Handler handler) {
        if (inStance == null){
            synchronized (ProcessGroupDynamicsMsg.class){
                if(inStance == null)
                    inStance = new ProcessGroupDynamicsMsg(handler);
            }
        }
        return inStance;
    }

}
