/*
 * Stores group chat messages for the shared singleton (chat type 53, operate type 63). Messages of
 * type 7 are not written to the group table here but handed to the ProcessIMNoticeChatMsg
 * singleton with this class's handler. All other messages go through addGroupMsg one at a time, or
 * through a single addGroupChatMessageList call after null and repeat-id filtering.
 */
package com.syvero.toon.message.dispatch.processchat;

import android.os.Handler;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.dispatch.processoperate.ProcessIMNoticeChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊  数据分发处理类
 */
public class ProcessGroupChatMsg extends BaseProcessChatMsg {

    private static volatile ProcessGroupChatMsg inStance;
    private ProcessGroupChatMsg(Handler handler) {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
        mListenerHandler = handler;
        mChatType = 53;
        mOperateType = 63;
    }

    /**
     * 群聊消息处理方法，功能操作消息另行处理，其余消息存群聊表
     */
    @Override
    protected boolean saveMessage(ChatMessageBean chatMessageBean) {
        // Type 7 messages leave this false even after they are handed off, so callers see false
        // for them.
        boolean isSuccess = false;

        if(chatMessageBean.getMsgType() == 7){//功能操作消息
                // The single-message path passes true for both flags, unlike the batch path below.
                ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(chatMessageBean,true,true);
        }else{
            isSuccess = mChatProvider != null && mChatProvider.addGroupMsg(chatMessageBean) > 0;
        }

        return isSuccess;
    }

    @Override
    protected long saveMessages(List<ChatMessageBean> chatMessageBeans) {
        int msgSize = chatMessageBeans == null ? 0 : chatMessageBeans.size();
        if(msgSize == 0) return 0;
        // Counts plain messages queued plus type 7 messages the notice handler accepted; e.g.
        // three plain and two type 7, one returning true, gives 4.
        int addSize = 0;
        int realBodySize = chatMessageBeans.size();
        List<ChatMessageBean> tempMessages = new ArrayList<ChatMessageBean>();
        for (int i = 0; i < realBodySize; i++) {
            ChatMessageBean tmpBean = chatMessageBeans.get(i);
            if (tmpBean != null && !mRepeatMsgIds.containsKey(tmpBean.getMsgId())) {
                //判断出是功能操作消息，更新功能操作表
                if(tmpBean.getMsgType() == 7){
                    // The last argument is true only when the message has a positive old sequence
                    // id.
                    boolean flag = ProcessIMNoticeChatMsg.getInStance(mListenerHandler).processIMChatMessageBean(chatMessageBeans.get(i),false,tmpBean.getOldSeqId() > 0);
                    if(flag)
                        ++addSize;
                }else{
                    ++addSize;
                    tempMessages.add(tmpBean);
                }

            }
        }

        // Without a provider this returns 0, even though type 7 messages may already have been
        // handled above.
        if(mChatProvider == null)
            return 0;
        // Called even when tempMessages is empty, for example when every message was type 7.
        mChatProvider.addGroupChatMessageList(tempMessages); // 批量添加
        return addSize;
    }

    public static ProcessGroupChatMsg getInStance(Handler handler) {
        if (inStance == null){
            synchronized (ProcessGroupChatMsg.class){
                if(inStance == null)
                    inStance = new ProcessGroupChatMsg(handler);
            }
        }
        return inStance;
    }

}
