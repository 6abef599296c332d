/*
 * Turns sync packets into broadcasts. The base class builds the bean, the catalog id is read from
 * the packet content, and only ids in the listed set trigger a broadcast that carries the id and
 * the bean. Other ids are parsed and then dropped. No handler is set, so nothing is posted to a
 * listener; one shared instance comes from getInStance.
 */
package com.syvero.toon.message.dispatch.processnotice;

import android.content.Context;
import android.content.Intent;

import com.syvero.toon.R;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.utils.MsgUtils;
import com.solvotec.im.aidl.PacketMsg;

/**
 *  功能消息 分发处理类
 */
public class ProcessSynNoticeMsg extends BaseProcessNoticeMsg {

    private static volatile ProcessSynNoticeMsg inStance;

    /**
     * Unlike the other handlers, no listener handler is given or stored.
     */
    private ProcessSynNoticeMsg() {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
    }

    public static ProcessSynNoticeMsg getInStance() {
        if (inStance == null){
            synchronized (ProcessSynNoticeMsg.class){
                if(inStance == null)
                    inStance = new ProcessSynNoticeMsg();
            }
        }
        return inStance;
    }

    @Override
    public boolean processMessage(PacketMsg packetMsg) {
        super.processMessage(packetMsg);
        // Read from the raw packet content, not from the built bean.
        int catalogId = MsgUtils.getCatalogId(packetMsg.getContent());
        // 需要广播同步的通知目录
        switch (catalogId){
            case 89:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 139:
            case 144:
            case 151:
                // The bean may be null here; handleSyncCatalog then returns without broadcasting.
                handleSyncCatalog(catalogId,bean);
                break;
            default:
                break;
        }

        // Returns true whether or not a broadcast was sent.
        return true;
    }

    @Override
    public void setChatType(int msgType) {
        // Ignores the argument and always sets 54.
        mChatType = 54;
    }

    /**
     * 处理广播
     * @param bean  消息实体bean
     */
    private void handleSyncCatalog(int catalogId ,TNAMsgCenterBean bean) {
        Context context = AppContextUtils.getAppContext();
        if (bean == null) {
            return;
        }
        // The action is a resource format string filled with the package name; the catalog id and
        // bean travel as extras.
        Intent intent = new Intent(String.format(context.getResources().getString(R.string.im_sync_action),context.getPackageName()));
                intent.putExtra("messagecenter_code", catalogId);
                intent.putExtra("messagecenter_sendradio", bean);
        context.sendBroadcast(intent);
    }

}
