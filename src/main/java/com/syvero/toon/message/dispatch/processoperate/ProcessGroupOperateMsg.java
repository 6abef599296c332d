/*
 * Lazily created singleton that handles recall messages for group private chats. It fixes the
 * connect id to the app package name, sets chat type 53 and operate type 63, and keeps the handler
 * from the first call.
 */
package com.syvero.toon.message.dispatch.processoperate;

import android.os.Handler;

import com.syvero.toon.core.utils.AppContextUtils;

/**
 * 群私信的操作消息处理
 */

public class ProcessGroupOperateMsg extends BaseProcessOperateMsg {
    private static volatile ProcessGroupOperateMsg inStance;

    private ProcessGroupOperateMsg(Handler mListenerHandler) {
        this.mConnectId = AppContextUtils.getAppContext().getPackageName();
        this.mListenerHandler = mListenerHandler;
        this.mChatType = 53;
        this.mOperateType = 63;
    }

    /**
     * 获取单例对象
     */
    public static ProcessGroupOperateMsg getInStance(Handler mListenerHandler) {
        // Double-checked locking on the volatile field. Handlers passed on later calls are
        // ignored.
        if (inStance == null) {
            synchronized (ProcessGroupOperateMsg.class) {
                if (inStance == null) {
                    inStance = new ProcessGroupOperateMsg(mListenerHandler);
                }
            }
        }
        return inStance;
    }
}
