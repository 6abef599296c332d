package com.syvero.toon.message.dispatch.processoperate;

import android.os.Handler;

import com.syvero.toon.core.utils.AppContextUtils;

/**
 * 单聊的操作消息处理 (operations on single chat messages, such as a revoke: type 62)
 */
public class ProcessSingleOperateMsg extends BaseProcessOperateMsg {
    private static volatile ProcessSingleOperateMsg inStance;

    private ProcessSingleOperateMsg(Handler mListenerHandler) {
        this.mConnectId = AppContextUtils.getAppContext().getPackageName();
        this.mListenerHandler = mListenerHandler;
        this.mChatType = 52;
        this.mOperateType = 62;
    }

    /**
     * 获取单例对象; only the first caller's handler is kept.
     */
    public static ProcessSingleOperateMsg getInStance(Handler mListenerHandler) {
        if (inStance == null) {
            synchronized (ProcessSingleOperateMsg.class) {
                if (inStance == null) {
                    inStance = new ProcessSingleOperateMsg(mListenerHandler);
                }
            }
        }
        return inStance;
    }
}
