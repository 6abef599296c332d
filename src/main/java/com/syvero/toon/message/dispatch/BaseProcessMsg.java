/*
 * Shared base for message processors: it holds the chat type, the handler that gets results, and
 * chat and conversation providers looked up once for each instance. sortMessages drops null and
 * duplicate-id packets, stores the provider's repeat-id answer in mRepeatMsgIds, then orders the
 * list by ascending seqId. buildHandlerWhat must run before notifyUI so the posted Message carries
 * the right what code. The processing and saving methods here return false or 0 and do no work.
 */
package com.syvero.toon.message.dispatch;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.solvotec.im.aidl.PacketMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseProcessMsg {

    /**
     * Starts at 52 and is changed through setChatType; it picks the branch taken in getDigestBean
     * and is passed to getRepeatMsgIds.
     */
    protected int mChatType = 52;

    protected int mOperateType = 62;

    protected Handler mListenerHandler;

    /**
     * Starts empty and is replaced as a whole, on each non-empty deduplication, by the provider's
     * answer for that batch's ids.
     */
    protected ArrayMap<String, String> mRepeatMsgIds = new ArrayMap<>();

    /**
     * Looked up once at construction and may be null; every use below checks it first.
     */
    protected IChatProvider mChatProvider = PublicProviderUtils.getProvider(IChatProvider.class);

    protected IRecentConversationProvider mConversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);

    protected int mMsgWhat;

    protected String mConnectId;


    public boolean processMessage(PacketMsg message) {
        return false;
    }

    public boolean processMessageList(List<PacketMsg> messageList) {
        return false;
    }

    public boolean processIMChatMessageBean(ChatMessageBean chatMessageBean, boolean hasReadReceipt, boolean isFirstReceive) {
        return false;
    }

    protected boolean saveMessage(ChatMessageBean messageBean) {
        return false;
    }

    protected long saveMessages(List<ChatMessageBean> chatMessageBeans) {
        return 0;
    }

    protected void buildHandlerWhat(boolean isOffLine) {
        // Offline batches post what -2 and online messages -1; until this runs, mMsgWhat stays 0.
        mMsgWhat = isOffLine ? -2 : -1;
    }

    protected void notifyUI(ChatMessageBean chatMessageBean) {
        //通知界面
        Message message = mListenerHandler.obtainMessage();
        message.what = mMsgWhat;
        message.obj = chatMessageBean;
        mListenerHandler.sendMessage(message);
    }

    protected void notifyUI(List<ChatMessageBean> chatMessageBeen) {
        //通知界面
        Message message = mListenerHandler.obtainMessage();
        message.what = mMsgWhat;
        message.obj = chatMessageBeen;
        mListenerHandler.sendMessage(message);
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    protected void sortMessages(List<PacketMsg> messageList) {
        //去重-按消息id
        List<PacketMsg> packetMsgList = repeatMessages(messageList);
        Collections.sort(packetMsgList, new Comparator<PacketMsg>() {
            @Override
            public int compare(PacketMsg lhs, PacketMsg rhs) {
                // Compares with > and < instead of subtracting, so no difference that could
                // overflow is computed; Collections.sort is stable, so packets with equal seqIds
                // keep their order.
                if (lhs.getSeqId() > rhs.getSeqId()) {
                    return 1;
                } else if (lhs.getSeqId() < rhs.getSeqId()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    private List<PacketMsg> repeatMessages(List<PacketMsg> messageList) {
        List<PacketMsg> result = new ArrayList<>();
        Set<String> messageIds = new HashSet<>();
        // On null or empty input the provider is not queried and mRepeatMsgIds keeps its old
        // value.
        if (messageList != null && messageList.size() != 0) {
            for (int i = 0, length = messageList.size(); i < length; i++) {
                PacketMsg info = messageList.get(i);
                if (info != null) {
                    // Set.add returns false for an id already seen, so the first packet with each
                    // id wins: ids a, b, a give a, b.
                    if (messageIds.add(info.getMsgId())) {
                        result.add(info);
                    }
                }
            }
            if (mChatProvider != null) {
                mRepeatMsgIds = mChatProvider.getRepeatMsgIds(mChatType, DBUtils.buildStringWithList(new ArrayList<String>(messageIds)));
            }
            // Rewrites the caller's list in place so the caller sees the deduplicated result.
            messageList.clear();
            messageList.addAll(result);
            return messageList;
        }
        return result;
    }

    protected DigestBean getDigestBean(String myFeedId, String cID, int cType) {
        DigestBean lastRecentlyBeen = null;
        if (mConversationProvider != null) {
            // Chat types 50 and 52 look the digest up by conversation id, 53 passes null for it,
            // and any other type leaves the result null.
            switch (mChatType) {
                case 50:
                    lastRecentlyBeen = mConversationProvider.getDigestBean(myFeedId, cID, cType);
                    break;
                case 52:
                    lastRecentlyBeen = mConversationProvider.getDigestBean(myFeedId, cID, cType);
                    break;
                case 53:
                    lastRecentlyBeen = mConversationProvider.getDigestBean(myFeedId, null, cType);
                    break;
            }
        }
        return lastRecentlyBeen;
    }

}
