/*
 * Routes notice packets. After the base class builds the bean, packets whose sender the catalog
 * provider marks as auto-reply are passed to the ProcessChatRebotMsg singleton, and all others are
 * stored as notices. Storing goes through handleCatalog, which writes the notice and, when
 * flagged, updates the recent-notice list, the unread count, the system broadcast and the handler
 * message, then maps the stored id to a notice id. Batches are sorted and replayed through
 * processMessage with isOffLine set, which suppresses the broadcast; bean and isOffLine are
 * instance fields carried between these steps.
 */
package com.syvero.toon.message.dispatch.processnotice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.dao.StopAreaDBMgr;
import com.syvero.toon.message.dispatch.processchat.ProcessChatRebotMsg;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.provider.INoticeCatalogProvider;
import com.syvero.toon.message.notification.provider.INoticeMessageProvider;
import com.syvero.toon.message.notification.provider.IRecentNoticeProvider;
import com.syvero.toon.message.utils.MsgUtils;
import com.solvotec.im.aidl.PacketMsg;

import java.util.List;

/**
 * IM  推送通知协议     数据分发处理类
 */

public class ProcessNoticeMsg extends BaseProcessNoticeMsg {

    private static volatile ProcessNoticeMsg inStance;

    /**
     * The handler is kept for sendNoticeMsg and is passed on to the ProcessChatRebotMsg singleton.
     */
    private ProcessNoticeMsg(Handler handler) {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
        mListenerHandler = handler;
    }

    public static ProcessNoticeMsg getInStance(Handler handler) {
        if (inStance == null) {
            synchronized (ProcessNoticeMsg.class) {
                if (inStance == null)
                    inStance = new ProcessNoticeMsg(handler);
            }
        }
        return inStance;
    }

    @Override
    public boolean processMessage(PacketMsg packetMsg) {
        super.processMessage(packetMsg);

        // If the packet yields no bean, nothing is stored and false is returned.
        if(bean != null){

            INoticeCatalogProvider providerCatalog =  PublicProviderUtils.getProvider(INoticeCatalogProvider.class);
            // The sender must be non-empty before the catalog provider is asked about it.
            if (null != providerCatalog && !TextUtils.isEmpty(bean.getFrom()) &&
                    providerCatalog.isAutoReplyBySessionId(bean.getFrom())) {//处理机器人话题
                // The raw packet is passed on, so that handler parses it again itself.
                ProcessChatRebotMsg.getInStance(mListenerHandler).processMessage(packetMsg);
            } else {
                // 通知消息入库
                bean.setChatSceneType(MsgUtils.getChatType(bean.getContent()));
                // The scene type is set from the content before the write, so it is stored with
                // the notice.
                handleCatalog(bean, bean.getFrom(), isOffLine);

                long showFlag = bean.getShowFlag();
                // Both bits must be set: a showFlag of 0x60 is stored, while 0x20 or 0x40 alone is
                // skipped.
                if ((showFlag & 0x20L) != 0) {
                    if ((showFlag & 0x40L) != 0) {
                        StopAreaDBMgr.getInstance().addOrUpdata(bean);
                    }
                }
            }
        }

        // Returns false on every path, including after a successful store.
        return false;
    }

    @Override
    public boolean processMessageList(List<PacketMsg> packetMsgList) {
        // Null or empty lists return true without touching isOffLine.
        if(packetMsgList == null || packetMsgList.size() == 0)
            return true;

        // Sorted first, so packets are replayed in the order sortMessages sets.
        sortMessages(packetMsgList);

        // Set before the loop so each handleCatalog call skips the notification broadcast.
        isOffLine = true;
        int realBodySize = packetMsgList.size();
        for(int i = 0;i<realBodySize; ++i){
            processMessage(packetMsgList.get(i));
        }

        // Reset so later single packets broadcast again.
        isOffLine = false;
        return true;
    }
    /**
     * 处理通知信息的展现方式
     */
    private long handleCatalog(TNAMsgCenterBean bean, String recordId, boolean isOffLine) {

        // Stays -1 if no notice provider is registered.
        long ret = -1;
        INoticeMessageProvider providerNoticeMessage = PublicProviderUtils.getProvider(INoticeMessageProvider.class);
        if (null != providerNoticeMessage) {
            ret = providerNoticeMessage.addOrUpdateNoticeChatMsg(bean);
        }
        long noticeId;
        // Taken when bit 2 is set or no notice provider exists, so the else branch always has a
        // provider; e.g. showFlag 3 records, while 4 with a provider does not.
        if ((bean.getShowFlag() & 2L) != 0 || providerNoticeMessage == null) { //记录

            IRecentNoticeProvider providerRecentNotice =  PublicProviderUtils.getProvider(IRecentNoticeProvider.class);
            if (null != providerRecentNotice) {
                providerRecentNotice.addOrUpdateRNotice(bean);
            }

            // With bubble flag 0 the unread count rises by 1, but only when the write returned a
            // positive id.
            if (bean.getBubbleFlag() == 0) { //消息气泡
                if (ret > 0) {
                    if (null != providerRecentNotice) {
                        providerRecentNotice.updateUnreadCount(bean.getFrom(), bean.getTo(), 1L);
                    }
                }
                // Only live packets broadcast; batch replay sets isOffLine.
                if (!isOffLine) {//不是离线消息处理弹出消息通知
                    handleNoticeNotification(bean);
                }
            }

            // Sent to the listener in this branch whatever the bubble flag is.
            sendNoticeMsg(bean);

            // Converts the stored id to a notice id, or to -1 without a provider.
            if (providerNoticeMessage != null) {
                noticeId = providerNoticeMessage.getNoticeIdByAnitHandle(ret);
                ret = noticeId;
            } else {
                ret = -1;
            }
        } else { //不记录
            // The provider is non-null here because the condition above sends null providers to
            // the first branch.
            noticeId = providerNoticeMessage.getNoticeIdByAnitHandle(ret);
            ret =  noticeId;
        }
        return ret;
    }

    private void handleNoticeNotification(TNAMsgCenterBean bean) {
        Context context = AppContextUtils.getAppContext();
        if (context != null) {
            // The action is a resource format string filled with the package name, and the bean
            // travels under the "pushNoticeMsg" extra.
            Intent intent = new Intent(String.format(context.getResources().getString(R.string.im_push_notice_action),context.getPackageName()));
            intent.putExtra("pushNoticeMsg", bean);
            context.sendBroadcast(intent);
        }
    }
    private void sendNoticeMsg(TNAMsgCenterBean bean) {

        // The message is obtained before the null check but only sent when a bean exists.
        Message msgNti = mListenerHandler.obtainMessage();

        if (bean!= null) {
            msgNti.obj = bean;
            // 发送给监听器
            mListenerHandler.sendMessage(msgNti);
        }
    }

    @Override
    public void setChatType(int msgType) {
        // Ignores the argument and always sets 51.
        mChatType = 51;
    }
}
