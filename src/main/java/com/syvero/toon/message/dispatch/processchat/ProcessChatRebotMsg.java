/*
 * Stores messages for chat type 51 through the inherited mChatProvider. A single message that
 * carries a notice bean first has that bean filled from the message's own fields and written
 * through the notice provider. The chat row is then updated if a notice with the same biz number
 * existed before this write, and added otherwise; messages without a notice are simply added.
 * Batches drop null entries and ids already in mRepeatMsgIds and are written in one list call. One
 * instance is shared through getInStance, and the handler passed on the first call is the one
 * kept.
 */
package com.syvero.toon.message.dispatch.processchat;

import android.os.Handler;
import android.text.TextUtils;

import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.dao.ChatNoticeMsgDBMgr;
import com.syvero.toon.message.notification.provider.INoticeMessageProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 机器人 助手
 */
public class ProcessChatRebotMsg extends BaseProcessChatMsg {

    /**
     * Created lazily; volatile lets the double-checked lock in getInStance hand other threads a
     * fully built object.
     */
    private static volatile ProcessChatRebotMsg inStance;

    /**
     * Private, so instances only come from getInStance; the connect id is the app's package name.
     */
    private ProcessChatRebotMsg(Handler handler) {
        mConnectId = AppContextUtils.getAppContext().getPackageName();
        mListenerHandler = handler;
        mChatType = 51;
    }

    @Override
    protected boolean saveMessage(ChatMessageBean chatMessageBean) {
        // A null message returns false and nothing is written.
        if(chatMessageBean == null)
            return false;
        return handleRebotNotice(chatMessageBean);
    }

    /**
     * 机器人消息入库：带通知的消息先存通知表，再新增或更新聊天消息
     */
    private boolean handleRebotNotice(ChatMessageBean chatMessageBean){
        boolean isSuccess;
        TNAMsgCenterBean tnaMsgCenterBean = chatMessageBean.getNotice();
        if(tnaMsgCenterBean != null){ // 通知消息 ，存通知表
            rebuildNoticeValue(tnaMsgCenterBean,
                    chatMessageBean.getSeqId(),
                    chatMessageBean.getTalker(),
                    chatMessageBean.getMyFeedId(),
                    chatMessageBean.getIsPush(),
                    chatMessageBean.getPushInfo(),
                    chatMessageBean.getMsgId(),
                    chatMessageBean.getCreateTime());

            // Checked before the notice write below, so isExist tells whether the notice was there
            // before this message arrived; it later picks update or add for the chat row.
            long id = ChatNoticeMsgDBMgr.getInstance().isExistBizNo(tnaMsgCenterBean.getBizNo());
            boolean isExist = id > 0;
            INoticeMessageProvider noticeMessageProvider =  PublicProviderUtils.getProvider(INoticeMessageProvider.class);
            if (null != noticeMessageProvider) {
                // id is replaced by the provider's result when a provider exists; without one,
                // noticeId below is -1 whatever id holds.
                id = noticeMessageProvider.addOrUpdateNoticeChatMsg(tnaMsgCenterBean);
            }
            long noticeId = noticeMessageProvider != null ? noticeMessageProvider.getNoticeIdByAnitHandle(id) : -1;

            // Links the chat row to its notice; it stays -1 when no notice provider is registered.
            chatMessageBean.setRelationNoticeId(noticeId);

               if(isExist){// 数据存在，更新
                    // Both branches count as success only when a chat provider exists and reports
                    // a result above zero.
                    isSuccess = mChatProvider != null && mChatProvider.updateRebotMsg(chatMessageBean) > 0;
                }else{
                    isSuccess = mChatProvider != null && mChatProvider.addRebotMsg(chatMessageBean) > 0;
                }
        }else{// 一般消息，存聊天消息表
            isSuccess = mChatProvider != null && mChatProvider.addRebotMsg(chatMessageBean) > 0;
        }

        return isSuccess;
    }

    @Override
    protected long saveMessages(List<ChatMessageBean> chatMessageBeans) {
        // Null or empty input writes nothing and returns 0.
        if(chatMessageBeans == null || chatMessageBeans.size() <= 0)
            return 0;

        int realBodySize = chatMessageBeans.size();
        List<ChatMessageBean> tempMessages = new ArrayList<ChatMessageBean>();
        for (int i = 0; i < realBodySize; i++) {

            // For example, five beans with one null and one id already in mRepeatMsgIds leave
            // three to write.
            if (chatMessageBeans.get(i) != null && !mRepeatMsgIds.containsKey(chatMessageBeans.get(i).getMsgId())) {
                tempMessages.add(chatMessageBeans.get(i));
            }
        }
        if(tempMessages.size() > 0 && mChatProvider != null){
            mChatProvider.addRebotChatMessageList(tempMessages);
            // Returns the number of beans handed over, not a count reported by the provider.
            return tempMessages.size();
        }

        return 0;
    }

    public static ProcessChatRebotMsg getInStance(Handler handler) {
        if (inStance == null){
            synchronized (ProcessChatRebotMsg.class){
                if(inStance == null)
                    inStance = new ProcessChatRebotMsg(handler);
            }
        }
        return inStance;
    }

    /**
     * Copies sequence, sender, receiver, push, message id and time from the chat message onto the
     * notice bean in place and returns the same bean; a null bean is returned unchanged.
     */
    private TNAMsgCenterBean rebuildNoticeValue(TNAMsgCenterBean tnaMsgCenterBean, long seqId, String from, String myFeedId, Boolean isPush, String pushInfo, String msgId, long createTime){
        if(tnaMsgCenterBean != null){
            tnaMsgCenterBean.setSeqId(seqId);
            tnaMsgCenterBean.setFrom(from);
            tnaMsgCenterBean.setTo(myFeedId);
            // An explicit isPush wins; when it is null, push is true only if pushInfo is
            // non-empty, so a null pushInfo gives false.
            if(isPush == null){
                boolean businessHasPush = !TextUtils.isEmpty(pushInfo);
                tnaMsgCenterBean.setPush(businessHasPush);
            }else{
                tnaMsgCenterBean.setPush(isPush);
            }
            tnaMsgCenterBean.setPushInfo(pushInfo);
            tnaMsgCenterBean.setMsgId(msgId);
            tnaMsgCenterBean.setKaiTime(createTime);
        }

        return tnaMsgCenterBean;
    }
}
