/*
 * Stores one-to-one chat messages for the shared singleton (chat type 52, operate type 62).
 * Messages of type 7 are handed to the ProcessIMNoticeChatMsg singleton with this class's handler
 * instead of going to the single-chat table. Others are written through addSingleMsg, or in
 * batches through one addSingleChatMessageList call after null and repeat-id filtering.
 */
package com.syvero.toon.message.dispatch.processchat;

import android.os.Handler;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.dispatch.processoperate.ProcessIMNoticeChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 一聊                  数据分发处理类
 */
public class ProcessSingleChatMsg extends BaseProcessChatMsg {

    private static volatile ProcessSingleChatMsg inStance;

    private ProcessSingleChatMsg(Handler handler) {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
        mListenerHandler = handler;
        mChatType = 52;
        mOperateType = 62;
    }

    /**
     * 单聊消息处理方法
     */
    @Override
    protected boolean saveMessage(ChatMessageBean chatMessageBean) {
        // A null message returns false before any dispatch.
        if (chatMessageBean == null) return false;
        boolean isSuccess = false;
        // A type 7 message is passed on with both flags true, and the method still returns false
        // for it.
        if(chatMessageBean.getMsgType() == 7){//功能操作消息，一聊的
            ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(chatMessageBean,true,true);
        }else{
            isSuccess = mChatProvider != null && mChatProvider.addSingleMsg(chatMessageBean) > 0;
        }

        return isSuccess;
    }

    @Override
    protected long saveMessages(List<ChatMessageBean> chatMessageBeans) {
        if (chatMessageBeans == null || chatMessageBeans.size() <= 0)
            return 0;

        int realBodySize = chatMessageBeans.size();

        List<ChatMessageBean> tempMessages = new ArrayList<ChatMessageBean>();
        for (int i = 0; i < realBodySize; i++) {
            ChatMessageBean mChatMessageBean = chatMessageBeans.get(i);
            // Null entries and ids already present in mRepeatMsgIds are skipped before the type
            // check.
            if (mChatMessageBean != null && !mRepeatMsgIds.containsKey(mChatMessageBean.getMsgId())) {
                // 判断出是功能操作消息，更新功能操作表
                if (mChatMessageBean.getMsgType() == 7) {
                    // In batches the second flag is false, and the third is true only for a
                    // positive old sequence id.
                    ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(chatMessageBeans
                            .get(i), false, mChatMessageBean.getOldSeqId() > 0);
                } else { // 一聊
                    tempMessages.add(mChatMessageBean);
                }
            }
        }

        // The batch write is skipped when nothing is left or no provider exists.
        if (tempMessages.size() > 0 && mChatProvider != null) {

            mChatProvider.addSingleChatMessageList(tempMessages); // 批量添加
            // Only plain messages are counted; type 7 messages handled above do not add to the
            // result.
            return tempMessages.size();
        }

        return 0;
    }

    public static ProcessSingleChatMsg getInStance(Handler handler) {
        if (inStance == null) {
            synchronized (ProcessSingleChatMsg.class) {
                if (inStance == null)
                    inStance = new ProcessSingleChatMsg(handler);
            }
        }
        return inStance;
    }

}
