/*
 * Processes recall (operate) messages: each incoming PacketMsg becomes a ChatMessageBean, the
 * referenced chat message's operate status is updated through mChatProvider, the conversation
 * digest is rewritten to read "<operator>撤回一条消息", and the operate bean is stored through
 * mOperateProvider before the UI is notified. Single messages go through processMessage and
 * saveMessage; offline batches go through processMessageList and saveMessages, which store operate
 * beans and notify the UI once per batch. mChatType, mChatProvider, mConversationProvider and
 * mConnectId come from BaseProcessMsg and are set by the subclass. buildDigestBean is shared by
 * both paths and also clears a stored @ digest that points at the recalled message.
 */
package com.syvero.toon.message.dispatch.processoperate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.dispatch.BaseProcessMsg;
import com.syvero.toon.message.operate.bean.ChatMsgOperateBean;
import com.syvero.toon.message.operate.provider.IChatOperateProvider;
import com.syvero.toon.message.utils.MsgUtils;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作消息（撤回）的分发处理基类
 */
abstract class BaseProcessOperateMsg extends BaseProcessMsg {

    /**
     * Looked up once when the object is built; it may be null, so every use checks it first.
     */
    private IChatOperateProvider mOperateProvider;

    public BaseProcessOperateMsg() {
        mOperateProvider = (IChatOperateProvider) PublicProviderUtils.getProvider(IChatOperateProvider.class);
    }

    /**
     * Always returns false. Before saving, the conversation's stored digest (found by talker, own
     * feed id and chat type) is passed with the bean to MsgUtils.buildDigestBean, so
     * buildDigestBean below can compare the @ message id.
     */
    @Override
    public boolean processMessage(PacketMsg msg) {
        if (msg != null) {
            ChatMessageBean bean = MsgUtils.buildChatBeanWithPacketMsg(msg);
            MsgUtils.buildDigestBean(bean, 0,
                    getDigestBean(bean.getTalker(), bean.getMyFeedId(), bean.getChatType()));
            // false selects single-message mode; the batch path passes true.
            buildHandlerWhat(false);
            // The operate bean is recorded and the UI notified only when saveMessage returns true,
            // which needs the bean, its operate and both providers to be non-null.
            if (saveMessage(bean)) {
                if (mOperateProvider != null && bean.getOperate() != null) {
                    mOperateProvider.addChatOperateMessage(bean.getOperate());
                }
                notifyUI(bean);
            }
        }
        return false;
    }

    /**
     * Beans that fail to build are dropped silently, and no stored digest is attached here, unlike
     * the single path. Always returns false.
     */
    @Override
    public boolean processMessageList(List<PacketMsg> msgList) {
        if (msgList != null && msgList.size() > 0) {
            List<ChatMessageBean> beanList = new ArrayList<>();
            int listSize = msgList.size();
            IMLog.log_i("MsgCenterService." + mConnectId, "start process offline messageList :" + listSize);
            for (int i = 0; i < listSize; i++) {
                ChatMessageBean bean = MsgUtils.buildChatBeanWithPacketMsg(msgList.get(i));
                if (bean != null) {
                    beanList.add(bean);
                }
            }
            buildHandlerWhat(true);
            saveMessages(beanList);
        }
        return false;
    }

    /**
     * The row count from updateChatOperateStatus is ignored, and the digest is rewritten for the
     * recalled message id even when it is not the conversation's last message.
     */
    @Override
    protected boolean saveMessage(ChatMessageBean bean) {
        boolean isSuccess = false;
        if (bean != null && bean.getOperate() != null && mChatProvider != null && mConversationProvider != null) {
            ChatMsgOperateBean operateBean = bean.getOperate();
            mChatProvider.updateChatOperateStatus(mChatType, operateBean.getMsgId(), operateBean.getCatalogId());
            DigestBean dBean = buildDigestBean(bean, operateBean);
            // A null or empty operator name falls back to 对方, so the digest reads 对方撤回一条消息.
            dBean.setMsgDigest((TextUtils.isEmpty(operateBean.getOperatorName()) ? "对方" : operateBean.getOperatorName()) + "撤回一条消息");
            mConversationProvider.updateDigestByMsgId(operateBean.getMsgId(),
                    -1, new Gson().toJson(dBean));
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Always returns 0. Items with no operate or an empty msgId are skipped entirely. An operate
     * bean is queued whenever its msgId is non-empty, but the chat bean goes to the UI only when
     * at least one chat row was updated. For example, with three recalls where one msgId matches
     * no row, three operate beans are stored and two beans reach notifyUI.
     */
    @Override
    protected long saveMessages(List<ChatMessageBean> list) {
        if (list != null && list.size() > 0) {
            int listSize = list.size();
            String conversationMsgId = null;
            List<ChatMsgOperateBean> operateQueue = new ArrayList<>();
            List<ChatMessageBean> chatMessageQueue = new ArrayList<>();
            for (int i = 0; i < listSize; i++) {
                ChatMessageBean bean = list.get(i);
                if (bean != null && bean.getOperate() != null) {
                    ChatMsgOperateBean operateBean = bean.getOperate();
                    // The status is set before the operate bean is queued, so the stored batch
                    // carries it.
                    operateBean.setStatus(1);
                    String msgId = operateBean.getMsgId();
                    if (!TextUtils.isEmpty(msgId)) {
                        if (mChatProvider != null && mChatProvider.updateChatOperateStatus(mChatType,
                                msgId, operateBean.getCatalogId()) > 0) {
                            if (mConversationProvider != null) {
                                DigestBean dBean = buildDigestBean(bean, operateBean);
                                // The last message id of this item's own conversation.
                                conversationMsgId = mConversationProvider.getMsgIdByFeedId(bean.getTalker(),
                                        bean.getMyFeedId());
                                // 被撤回的是会话的最后一条消息时才更新会话摘要
                                if (TextUtils.equals(msgId, conversationMsgId)) {
                                    dBean.setMsgDigest((TextUtils.isEmpty(operateBean.getOperatorName()) ? "对方" : operateBean.getOperatorName()) + "撤回一条消息");
                                    mConversationProvider.updateDigestByMsgId(msgId,
                                            -1, new Gson().toJson(dBean));
                                }
                            }
                            chatMessageQueue.add(bean);
                        }
                        operateQueue.add(bean.getOperate());
                    }
                }
            }
            // A single bulk call after the loop, instead of one call per item.
            if (operateQueue.size() > 0 && mOperateProvider != null) {
                mOperateProvider.addChatOperateMessageList(operateQueue);
            }
            if (chatMessageQueue.size() > 0) {
                notifyUI(chatMessageQueue);
            }
        }

        return 0;
    }

    /**
     * 构建DigestBean，被撤回的消息是@消息时清除会话中的@摘要
     */
    private DigestBean buildDigestBean(ChatMessageBean bean, ChatMsgOperateBean operateBean) {
        // Digest type 3 is the default when the bean carries no digest. Otherwise the type, draft
        // and @ fields are copied. Callers have already checked that mConversationProvider is not
        // null.
        DigestBean dBean = new DigestBean();
        dBean.setDigestType(3);
        if (bean.getDigestBean() != null) {
            DigestBean digestBean = bean.getDigestBean();
            dBean.setDigestType(digestBean.getDigestType());
            dBean.setDraftDigest(digestBean.getDraftDigest());
            dBean.setAtMsg(digestBean.getAtDigest(), digestBean.getAtType(),
                    digestBean.getAtFeeds(), digestBean.getAtMsgId());
            String prevAtMsgId = digestBean.getAtMsgId();
            // Applies only when the copied @ message is the one being recalled. In that case the
            // stored digest loses its @ data and is written back, while the returned dBean keeps
            // the copied @ fields.
            if (!TextUtils.isEmpty(prevAtMsgId) && TextUtils.equals(prevAtMsgId, operateBean.getMsgId())) {
                DigestBean oldDigestBean = mConversationProvider.getDigestBean(bean.getTalker(),
                        bean.getMyFeedId(), bean.getChatType());
                if (oldDigestBean != null) {
                    // A non-empty draft gives type 1 on both digests; otherwise both get type 3.
                    if (!TextUtils.isEmpty(dBean.getDraftDigest())) {
                        dBean.setDigestType(1);
                        oldDigestBean.setDigestType(1);
                    } else {
                        dBean.setDigestType(3);
                        oldDigestBean.setDigestType(3);
                    }
                    oldDigestBean.clearAtMsg();
                    mConversationProvider.updateDigest(bean.getTalker(), bean.getMyFeedId(),
                            bean.getChatType(), oldDigestBean);
                }
            }
        }
        return dBean;
    }

}
