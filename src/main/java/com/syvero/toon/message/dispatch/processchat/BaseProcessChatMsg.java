/*
 * An abstract chat-message processor that saves incoming packets, updates conversations and unread
 * counts, and notifies the UI. processMessage handles one live packet end to end.
 * processMessageList handles an offline batch: it sorts it, builds beans, marks ones with pending
 * operate records, and saves them. Per conversation it tracks the newest bean, the saved count and
 * the lowest received seqId, all keyed by getBeanKey. It then persists the conversation and asks
 * MsgServiceManager for further pages of up to 100 until the received seqIds reach the recorded
 * old seqId, when that conversation's record and cached entries are dropped.
 */
package com.syvero.toon.message.dispatch.processchat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.chat.bean.SeqIdRecordBean;
import com.syvero.toon.message.dispatch.BaseProcessMsg;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.provider.ISeqIdRecordProvider;
import com.syvero.toon.message.operate.provider.IChatOperateProvider;
import com.syvero.toon.message.utils.MsgUtils;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 聊天消息处理器
 */
abstract class BaseProcessChatMsg extends BaseProcessMsg {

    /**
     * Both providers are looked up once, when the object is built; each use below checks them for
     * null.
     */
    private IChatOperateProvider mOperateProvider = PublicProviderUtils.getProvider(IChatOperateProvider.class);
    private ISeqIdRecordProvider mSeqIdRecordProvider = PublicProviderUtils.getProvider(ISeqIdRecordProvider.class);
    /**
     * Time of the last push broadcast, used to throttle notifyNotification.
     */
    private long mLastSendBroadcastTime = 0;
    /**
     * Newest bean per conversation key from offline batches, later written by updateConversation.
     */
    private final ArrayMap<String, ChatMessageBean> mConversations = new ArrayMap<>();
    /**
     * Count returned by the last batch save, per conversation key; used for unread updates.
     */
    private ArrayMap<String, Long> mMsgCount = new ArrayMap<>();
    /**
     * Lowest seqId received per conversation key; it is the upper end for the next offline pull.
     */
    private ArrayMap<String, Long> mReceiveSeqId = new ArrayMap<>();
    /**
     * Message ids with pending operate records. It is reloaded at the start of each batch and
     * shrinks as ids are matched.
     */
    private List<String> mOperateMsgIdList = null;
    /**
     * Largest number of messages requested in one offline pull.
     */
    private static final int OFF_LINE_COUNT = 100;

    /**
     * 是否继续拉取离线消息
     */
    private void getOffLineMessages(ChatMessageBean bean, int size) {
        // Gap equals the lowest received seqId minus 1 minus the recorded old seqId. Example:
        // received 250, recorded 100 gives a gap of 149, which is more than 100, so 100 are
        // requested from 249 with flag 0. Recorded 200 gives a gap of 49, so 49 are requested with
        // flag 1. Recorded 249 or more gives no gap, so the record is deleted.
        try {
            if (mSeqIdRecordProvider != null) {
                SeqIdRecordBean seqIdRecordBean = mSeqIdRecordProvider.getSeqIdRecordBean(bean.getChatType(),
                        bean.getTalker(), bean.getMyFeedId());
                if (seqIdRecordBean != null) {
                    String beanKey = getBeanKey(seqIdRecordBean);
                    Long receiveSeqId = mReceiveSeqId.get(beanKey);
                    // When no seqId was tracked for the key, for example when every bean had
                    // priority 1, the caches are cleared and nothing is pulled or deleted.
                    if (receiveSeqId == null) {
                        clearRecordCache(beanKey);
                        return;
                    }
                    long oldSeqId = receiveSeqId - 1;
                    int seqIdDiff = (int) (receiveSeqId - 1 - seqIdRecordBean.getOldSeqId());
                    if (seqIdDiff > 0) {
                        if (seqIdDiff > size) {
                            MsgServiceManager.getInstance().getOffLineMsg(seqIdRecordBean.getFeedId(),
                                    seqIdRecordBean.getChatId(), (int) oldSeqId, seqIdRecordBean.getChatType(), size);
                            mSeqIdRecordProvider.updateRecordSeqId(seqIdRecordBean.getChatType(),
                                    seqIdRecordBean.getChatId(), seqIdRecordBean.getFeedId(), receiveSeqId, 0);
                        } else {
                            MsgServiceManager.getInstance().getOffLineMsg(seqIdRecordBean.getFeedId(),
                                    seqIdRecordBean.getChatId(), (int) oldSeqId, seqIdRecordBean.getChatType(), seqIdDiff);
                            mSeqIdRecordProvider.updateRecordSeqId(seqIdRecordBean.getChatType(),
                                    seqIdRecordBean.getChatId(), seqIdRecordBean.getFeedId(), receiveSeqId, 1);
                        }
                    } else {
                        //两个一样表示拉完，删除
                        mSeqIdRecordProvider.deleteRecord(seqIdRecordBean.getChatType(), seqIdRecordBean.getChatId(),
                                seqIdRecordBean.getFeedId());
                        clearRecordCache(beanKey);
                    }
                } else {
                    mSeqIdRecordProvider.deleteRecord(bean.getChatType(), bean.getTalker(), bean.getMyFeedId());
                    clearRecordCache(getBeanKey(bean));
                }
            }
        } catch (Exception e) {
            ToonLog.log_e("MsgCenterService." + mConnectId, "getOffLineMessages is failed:" + e
                    .getMessage());
        }
    }

    private void msgBeanArrange(ChatMessageBean bean, DigestBean digestBean) {
        // Beans with an old seqId of 0 are not tracked as conversation heads.
        if (bean == null || bean.getOldSeqId() == 0) {
            return;
        }
        String beanKey = getBeanKey(bean);
        if (mConversations.containsKey(beanKey)) {
            ChatMessageBean temp = mConversations.get(beanKey);
            // Only a bean with a higher seqId replaces the stored one. Its digest is first filled
            // from the stored digest, then overwritten by the at digest when one exists.
            if (temp != null && temp.getSeqId() < bean.getSeqId()) {
                MsgUtils.buildDigestBean(bean, 0, getDigestBean(bean.getTalker(), bean.getMyFeedId(), mChatType));
                if (digestBean != null) {
                    MsgUtils.buildDigestBean(bean, 0, digestBean);
                }
                mConversations.put(beanKey, bean);
            }
        } else {
            MsgUtils.buildDigestBean(bean, 0, getDigestBean(bean.getTalker(), bean.getMyFeedId(), mChatType));
            if (digestBean != null) {
                MsgUtils.buildDigestBean(bean, 0, digestBean);
            }
            mConversations.put(beanKey, bean);
        }
    }

    private void msgReceiveSeqIdArrange(ChatMessageBean bean) {
        // Priority-1 beans never move the received seqId.
        if (bean == null || bean.getPriority() == 1 || (bean.getPriority() == 1 && bean.getMsgType() == 7)) {
            return;
        }
        String beanKey = getBeanKey(bean);
        if (mReceiveSeqId.containsKey(beanKey)) {
            Long tempId = mReceiveSeqId.get(beanKey);
            // Keeps the minimum: with 30 stored, 25 replaces it and 40 does not.
            if (tempId != null && tempId > bean.getSeqId()) {
                mReceiveSeqId.put(beanKey, bean.getSeqId());
            }
        } else {
            mReceiveSeqId.put(beanKey, bean.getSeqId());
        }
    }

    private void msgCountArrange(ChatMessageBean bean, long messageCount) {
        // Non-positive counts are ignored, so an earlier count for the key survives.
        if (bean == null || messageCount <= 0) {
            return;
        }
        mMsgCount.put(getBeanKey(bean), messageCount);
    }

    @Override
    public boolean processMessage(PacketMsg packetMsg) {

        boolean isSuccess = false;
        if (packetMsg == null) {
            return isSuccess;
        }
        ChatMessageBean msgBean = MsgUtils.buildChatBeanWithPacketMsg(packetMsg);
        if (msgBean == null) {
            return isSuccess;
        }
        //补充Digest信息
        MsgUtils.buildDigestBean(msgBean, 0, getDigestBean(msgBean.getTalker(), msgBean.getMyFeedId(), mChatType));
        // Called with false here and with true in the batch path, before saving.
        buildHandlerWhat(false);
        boolean add = saveMessage(msgBean);
        // When the save does not add the message, no conversation, unread, UI or notification
        // update happens and false is returned.
        if (add) {
            long updateRES = -1;
            if (mConversationProvider != null) {
                updateRES = mConversationProvider.addOrUpdateConversation(msgBean);
            }
            // Unread is raised by one only when the conversation update returned a positive
            // result.
            if (updateRES > 0) {
                mConversationProvider.updateUnReadMessageCount(msgBean.getTalker(), msgBean
                        .getMyFeedId(), 1, mChatType);
            }
            notifyUI(msgBean);
            notifyNotification(msgBean);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean processMessageList(List<PacketMsg> list) {

        if (list != null && list.size() > 0) {
            DigestBean atDigestBean = null;
            // Size before sorting, used only in the start and end logs.
            final int messageSize = list.size();
            IMLog.log_i("MsgCenterService." + mConnectId, "start process offline messageList :" +
                    messageSize);
            sortMessages(list);
            List<ChatMessageBean> msgBeanList = new ArrayList<>();
            try {
                ChatMessageBean msgBean = null;
                if (mOperateProvider != null) {
                    mOperateMsgIdList = mOperateProvider.getOperateMsgIdsByCatalogId(mOperateType, 1);
                }
                // sortMessages took out repeated message ids: the list may be shorter now
                for (int i = 0; i < list.size(); i++) {
                    PacketMsg packetMsg = list.get(i);
                    IMLog.log_i("MsgCenterService", packetMsg.toString());
                    msgBean = MsgUtils.buildChatBeanWithPacketMsg(packetMsg);
                    if (msgBean != null) {
                        // Only beans with isRelationMe 0 are saved and shown; every built bean
                        // still feeds seqId tracking. The at digest ends up from the last such
                        // bean with a non-zero at type.
                        if (msgBean.getIsRelationMe() == 0) {
                            msgBean = updateMsgOperateStatus(msgBean);
                            msgBeanList.add(msgBean);
                            if (msgBean.getAtType() != 0) {
                                atDigestBean = msgBean.getDigestBean();
                            }
                        }
                        msgReceiveSeqIdArrange(msgBean);
                    }
                }
                buildHandlerWhat(true);
                // msgBean is the last bean built in the loop, and the whole batch's saved count is
                // stored under its key.
                msgCountArrange(msgBean, saveMessages(msgBeanList));
                if (msgBean != null) {
                    // With an old seqId, the newest bean is arranged and persisted. Without one,
                    // only the unread count is applied from the stored count.
                    if (msgBean.getOldSeqId() != 0) {
                        int size = msgBeanList.size();
                        // When the last built bean was itself saved it is arranged; otherwise the
                        // last saved bean is used.
                        if (msgBean.getIsRelationMe() == 0) {
                            msgBeanArrange(msgBean, atDigestBean);
                        } else if (size > 0) {
                            msgBeanArrange(msgBeanList.get(size - 1), atDigestBean);
                        }
                        updateConversation(getBeanKey(msgBean));
                    } else {
                        updateUnreadCount(msgBean);
                    }
                    //判断在批量消息下，查询在服务器和本地新的oldSeqId小于上一次拉取的最老的oldSeqId
                    getOffLineMessages(msgBean, OFF_LINE_COUNT);
                }
                // The UI receives the saved beans even when the list is empty.
                notifyUI(msgBeanList);
                IMLog.log_i("MsgCenterService." + mConnectId, "end process offline messageList :" +
                        messageSize);
                return true;
            } catch (Exception e) {
                ToonLog.log_e("MsgCenterService." + mConnectId, "processMessageList is failed:" + e
                        .getMessage());
            }
        }
        return false;
    }

    private String getBeanKey(ChatMessageBean bean) {
        // Chat type 52 keys by talker and own feed id, for example "A;B"; other types key by
        // talker alone. The SeqIdRecordBean overload builds the same shape so the keys match.
        return mChatType == 52 ? bean.getTalker() + ";" + bean.getMyFeedId() : bean
                .getTalker();
    }

    private String getBeanKey(SeqIdRecordBean bean) {
        return mChatType == 52 ? bean.getChatId() + ";" + bean.getFeedId() : bean
                .getChatId();
    }

    private void updateUnreadCount(ChatMessageBean bean) {
        String beanKey = getBeanKey(bean);
        // With no stored count, every cached entry for the key is cleared instead.
        if (mMsgCount.containsKey(getBeanKey(bean))) {
            Long count = mMsgCount.get(beanKey);
            if (count != null && count > 0) {
                mConversationProvider.updateUnReadMessageCount(bean.getTalker(), bean
                        .getMyFeedId(), count, mChatType);
            }
        } else {
            clearRecordCache(beanKey);
        }
    }

    /**
     * Empty keys are ignored.
     */
    private void clearRecordCache(String beanKey) {
        if (!TextUtils.isEmpty(beanKey)) {
            mMsgCount.remove(beanKey);
            mConversations.remove(beanKey);
            mReceiveSeqId.remove(beanKey);
        }
    }

    private void updateConversation(String beanKey) {
        if (TextUtils.isEmpty(beanKey)) {
            return;
        }
        ChatMessageBean temp = mConversations.get(beanKey);
        if (temp != null) {
            if (mSeqIdRecordProvider != null) {
                mSeqIdRecordProvider.addOrUpdateRecord(temp);
            }
            if (mConversationProvider != null) {
                long result;
                // Type 7 skips the conversation update but counts as success, so the unread count
                // is still applied.
                if (temp.getMsgType() != 7) {
                    result = mConversationProvider.addOrUpdateConversation(temp);
                } else {
                    result = 1;
                }
                if (result > 0 && mMsgCount.containsKey(beanKey)) {
                    Long count = mMsgCount.get(beanKey);
                    if (count != null && count > 0) {
                        mConversationProvider.updateUnReadMessageCount(temp
                                .getTalker(), temp.getMyFeedId(), count, mChatType);
                    }
                }
            }
        }
    }

    private ChatMessageBean updateMsgOperateStatus(ChatMessageBean bean) {
        if (bean == null || mOperateMsgIdList == null || mOperateMsgIdList.size() == 0) {
            return bean;
        }
        String msgId = bean.getMsgId();
        // A match sets operate status 1 and removes the id from the list and the provider, so the
        // id is marked only once.
        if (!TextUtils.isEmpty(msgId) && mOperateMsgIdList.contains(msgId)) {
            bean.setOperateStatus(1);
            mOperateMsgIdList.remove(msgId);
            if (mOperateProvider != null) {
                mOperateProvider.deleteChatOperateMessageByMsgId(mOperateType, msgId);
            }
        }
        return bean;
    }

    private void notifyNotification(ChatMessageBean chatMessageBean) {
        Context context = AppContextUtils.getAppContext();
        if (context == null) {
            return;
        }
        // At most one broadcast per 500 ms: after one at 0 ms, a message at 300 ms gets none and
        // one at 520 ms gets one. Skipped messages are not sent later.
        long currentTime = System.currentTimeMillis();
        // 每隔0.5s最多发送一次广播
        if ((currentTime - mLastSendBroadcastTime) >= 500) {
            Intent intent = new Intent(String.format(context.getResources().getString(R.string
                    .im_push_msg_action), context.getPackageName()));
            intent.putExtra("pushChatMsg", chatMessageBean);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            mLastSendBroadcastTime = System.currentTimeMillis();
        }
    }
}
