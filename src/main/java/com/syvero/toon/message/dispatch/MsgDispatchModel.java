/*
 * Routes each kind of incoming server packet, single or as a pending list, to its own processor
 * singleton, and hands every processor except the sync one the same main-looper Handler. Results
 * posted to that Handler are fanned out to the registered listeners. Chat results with what -1
 * (one bean) or -2 (a list) go to IM listeners. Any other what carrying a notice bean goes to the
 * catalog listeners and then triggers an RxBus refresh for that catalog. The listener lists are
 * plain ArrayLists that the Handler iterates on the main thread.
 */
package com.syvero.toon.message.dispatch;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.message.MsgListenerManager;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.dispatch.processchat.ProcessGroupChatMsg;
import com.syvero.toon.message.dispatch.processchat.ProcessGroupDynamicsMsg;
import com.syvero.toon.message.dispatch.processchat.ProcessSingleChatMsg;
import com.syvero.toon.message.dispatch.processnotice.ProcessNoticeMsg;
import com.syvero.toon.message.dispatch.processnotice.ProcessSynNoticeMsg;
import com.syvero.toon.message.dispatch.processoperate.ProcessGroupOperateMsg;
import com.syvero.toon.message.dispatch.processoperate.ProcessSingleOperateMsg;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.solvotec.im.aidl.PacketMsg;

import java.util.ArrayList;
import java.util.List;

class MsgDispatchModel{

    /**
     * Catalog (message-center) listeners, notified in registration order; duplicates are rejected
     * by addNoticeMsgListener, so each listener gets one callback per notice bean.
     */
    private List<MsgListenerManager.CatalogMsgListener> mCatalogListenerList = new ArrayList<>();
    /**
     * IM chat listeners, notified in registration order; duplicates are rejected by
     * registerImMsgListener.
     */
    private List<MsgListenerManager.OnCenterRecMsgListener> mImListenerList = new ArrayList<>();

    /**
     * volatile is required for the double-checked locking below, so another thread can never see a
     * reference to a partly constructed instance.
     */
    private static volatile MsgDispatchModel instance;

    public static MsgDispatchModel getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if(instance == null) {
            synchronized (MsgDispatchModel.class) {
                if (instance == null) {
                    instance = new MsgDispatchModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private so the only way to obtain the dispatcher is getInstance; the listener lists and the
     * Handler are therefore shared process-wide.
     */
    private MsgDispatchModel(){}

    /**
     * 接收服务器推送信息（通知栏消息）
     * @param message
     */
    void handleNoticeMsg(final PacketMsg message){
        // Every processor is fetched with the same shared Handler, so whatever it posts back
        // arrives in handleMessage below on the main thread.
        ProcessNoticeMsg.getInStance(mListenerHandler).processMessage(message);
    }

    /**
     * 接收服务器未读通知列表推送消息（通知栏消息）
     * @param noticeList
     */
    void handleNoticeMsgList(List<PacketMsg> noticeList){
        ProcessNoticeMsg.getInStance(mListenerHandler).processMessageList(noticeList);
    }

    /**
     * 接收服务器单条新消息（群动态消息）
     *
     * @param message
     */
    void handleGroupDynamicsMsg(PacketMsg message){
        ProcessGroupDynamicsMsg.getInStance(mListenerHandler).processMessage(message);
    }

    /**
     * 接收服务器未拉取消息列表（群动态消息）
     * @param offNoticeGroupList
     */
    void handleGroupDynamicsList(List<PacketMsg> offNoticeGroupList){
        ProcessGroupDynamicsMsg.getInStance(mListenerHandler).processMessageList(offNoticeGroupList);
    }

    /**
     * 接收服务器单条新消息（群聊消息）
     *
     * @param message
     */
    void handleGroupMsg(PacketMsg message){
        ProcessGroupChatMsg.getInStance(mListenerHandler).processMessage(message);
    }

    /**
     * 接收服务器未拉取消息列表（群聊消息）
     * @param offGroupChatList
     */
    void handleGroupList(List<PacketMsg> offGroupChatList){
        ProcessGroupChatMsg.getInStance(mListenerHandler).processMessageList(offGroupChatList);
    }

    /**
     * 接收服务器单条新消息（单聊消息）
     *
     * @param message
     */
    void handleSingleMsg(PacketMsg message){
        ProcessSingleChatMsg.getInStance(mListenerHandler).processMessage(message);
    }

    /**
     * 接收服务器未拉取消息列表（单聊消息）
     * @param offSingleChatList
     */
    void handleSingleList(List<PacketMsg> offSingleChatList){
        ProcessSingleChatMsg.getInStance(mListenerHandler).processMessageList(offSingleChatList);
    }

    /**
     * 接收服务器单条新消息（单聊-消息内操作）
     *
     * @param message
     */
    void handleSingleOperateMessage(PacketMsg message){
        ProcessSingleOperateMsg.getInStance(mListenerHandler).processMessage(message);
    }

    /**
     * 接收服务器未拉取消息列表（单聊-消息内操作）
     * @param offOperateList
     */
    void handleSingleOperateList(List<PacketMsg> offOperateList){
        ProcessSingleOperateMsg.getInStance(mListenerHandler).processMessageList(offOperateList);
    }

    /**
     * 接收服务器单条新消息（群聊-消息内操作）
     *
     * @param message
     */
    void handleGroupOperateMessage(PacketMsg message){
        ProcessGroupOperateMsg.getInStance(mListenerHandler).processMessage(message);
    }

    /**
     * 接收服务器未拉取消息列表（群聊-消息内操作）
     * @param offOperateList
     */
    void handleGroupOperateList(List<PacketMsg> offOperateList){
        ProcessGroupOperateMsg.getInStance(mListenerHandler).processMessageList(offOperateList);
    }

    /**
     * 发送消息中心未读消息显示消息
     */
    private void sendNoticeBroadcast(int catalogId) {
        // Receivers must listen for this exact action string and read the "catalogId" int extra;
        // it is sent after the catalog listeners have run.
        RxBus.getInstance().send(new Intent("broadcast_notice_refresh").putExtra("catalogId",catalogId));
    }

    /**
     * 接收同步源消息
     * @param message
     */
    void handleSynMessage(PacketMsg message){
        // Unlike the other handlers, no Handler is passed here, so sync results never reach the
        // listener lists through this class.
        ProcessSynNoticeMsg.getInStance().processMessage(message);
    }

    // -1：单条聊天消息；-2：聊天消息列表；其他：消息中心消息
    private Handler mListenerHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Java matches case labels by value, not position, so default is chosen only
                    // when what is neither -1 nor -2, e.g. what 5 carrying a notice bean.
                    switch (msg.what){
                        default:
                            // A null obj or an object of another type fails instanceof, and the
                            // message is dropped without notifying anyone.
                            if(msg.obj instanceof TNAMsgCenterBean){
                                TNAMsgCenterBean bean = (TNAMsgCenterBean) msg.obj;
                                // A listener that removes itself from this list inside its
                                // callback can make the for-each throw
                                // ConcurrentModificationException.
                                for (MsgListenerManager.CatalogMsgListener catalogMsgListener:mCatalogListenerList) {
                                    catalogMsgListener.onRecCatalogMsg(bean,bean.getMsgId());
                                }
                                // Sent once per bean even when no catalog listener is registered.
                                sendNoticeBroadcast(bean.getCatalogId());
                            }
                            break;

                        case -1:
                            if (msg.obj instanceof ChatMessageBean) {
                                ChatMessageBean chatBean = (ChatMessageBean) msg.obj;
                                for (MsgListenerManager.OnCenterRecMsgListener onCenterMsgListener:mImListenerList){
                                    onCenterMsgListener.onRecMessage(chatBean);
                                }
                            }
                            break;

                        case -2:
                            // Only the List type is checked; the cast is unchecked, so an element
                            // that is not a ChatMessageBean fails only when a listener reads it.
                            if (msg.obj instanceof List) {
                                List<ChatMessageBean> chatBeans = (List<ChatMessageBean>) msg.obj;
                                for (MsgListenerManager.OnCenterRecMsgListener onCenterMsgListener:mImListenerList){
                                    onCenterMsgListener.onRecMessage(chatBeans);
                                }
                            }
                            break;

                    }
                    // Called after dispatch; the base Handler implementation does nothing.
                    super.handleMessage(msg);
                }
            };

    // 接收消息监听后回调
    /**
     * 移除所有的消息中心消息监听
     */
    void clearNoticeMsgListener() {
        if (mCatalogListenerList != null) {
            mCatalogListenerList.clear();
        }
    }

    /**
     * 移除消息中心消息监听
     * @param catalogListener
     */
    void removeNoticeMsgListener(MsgListenerManager.CatalogMsgListener catalogListener) {
        if (mCatalogListenerList != null) {
            // Removal matches by equals; removing a listener that was never added changes nothing.
            mCatalogListenerList.remove(catalogListener);
        }
    }

    /**
     * 添加消息中心消息监听
     * @param catalogListener
     */
    void addNoticeMsgListener(MsgListenerManager.CatalogMsgListener catalogListener) {
        // contains uses equals, so adding the same listener twice keeps a single entry and a
        // single callback per message.
        if (mCatalogListenerList != null && !mCatalogListenerList.contains(catalogListener)) {
            mCatalogListenerList.add(catalogListener);
        }
    }

    /**
     * 添加im消息监听
     * @param msgListener
     */
    void registerImMsgListener(MsgListenerManager.OnCenterRecMsgListener msgListener) {
        if (mImListenerList != null && !mImListenerList.contains(msgListener)) {
            mImListenerList.add(msgListener);
        }
    }

    /**
     * 移除im消息监听
     * @param msgListener
     */
    void removeImMsgListener(MsgListenerManager.OnCenterRecMsgListener msgListener) {
        if (mImListenerList != null) {
            // Removing a listener from inside its own onRecMessage callback risks the same
            // ConcurrentModificationException as the catalog list.
            mImListenerList.remove(msgListener);
        }
    }

    /**
     * 清空im消息监听
     */
    void clearImMsgListener() {
        if (mImListenerList != null) {
            // After clearing, chat results still arrive at the Handler but are delivered to
            // nobody.
            mImListenerList.clear();
        }
    }
}
