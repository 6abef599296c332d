package com.syvero.toon.message.notification.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.common.dao.entity.RecentConversation;
import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.MsgListenerManager;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.bean.BusinessNoticeItem;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.contract.BusinessNoticeContract;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;
import com.syvero.toon.message.notification.provider.INoticeCatalogProvider;
import com.syvero.toon.message.notification.provider.INotificationProvider;
import com.syvero.toon.message.notification.provider.RecentConversationProvider;
import com.syvero.toon.message.notification.provider.RecentNoticeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the notices tab: the recent conversations and notice sessions of the chosen card ("-1"
 * for all cards), newest first, read again whenever a message or notice arrives or a message is
 * sent, and the unread sums that the tab's marks show.
 */
public class BusinessNoticePresenter implements BusinessNoticeContract.Presenter {

    private BusinessNoticeContract.View mView;

    private String mCurFeedId = "-1";

    private final MsgListenerManager.OnCenterRecMsgListener mRecListener = new MsgListenerManager.OnCenterRecMsgListener() {
        @Override
        public void onRecMessage(ChatMessageBean bean) {
            loadData();
        }

        @Override
        public void onRecMessage(List<ChatMessageBean> beans) {
            loadData();
        }
    };

    private final MsgListenerManager.OnCenterSendMsgListener mSendListener = new MsgListenerManager.OnCenterSendMsgListener() {
        @Override
        public void onSendSuccess(String msgId, int chatType, long seqId) {
            loadData();
        }

        @Override
        public void onSendFail(String msgId, int chatType) {
            loadData();
        }

        @Override
        public void onSendProgress(String msgId, int chatType, int percent) {
        }
    };

    private final MsgListenerManager.CatalogMsgListener mCatalogListener = new MsgListenerManager.CatalogMsgListener() {
        @Override
        public void onRecCatalogMsg(TNAMsgCenterBean bean, String msgId) {
            loadData();
        }
    };

    public BusinessNoticePresenter(BusinessNoticeContract.View view) {
        mView = view;
        MsgServiceManager.getInstance().registerIMMsgListener(mRecListener, mSendListener);
        MsgServiceManager.getInstance().addNoticeMsgListener(mCatalogListener);
    }

    @Override
    public void loadData() {
        if (mView == null) {
            return;
        }
        List<BusinessNoticeItem> items = new ArrayList<>();
        for (RecentConversation conversation : new RecentConversationProvider().getConversations(mCurFeedId)) {
            items.add(toItem(conversation));
        }
        INoticeCatalogProvider catalogProvider = PublicProviderUtils.getProvider(INoticeCatalogProvider.class);
        for (RecentNoticeDBMgr.RecentNotice recent : new RecentNoticeProvider().getRecentNotices(mCurFeedId)) {
            items.add(toItem(recent, catalogProvider));
        }
        Collections.sort(items, new Comparator<BusinessNoticeItem>() {
            @Override
            public int compare(BusinessNoticeItem a, BusinessNoticeItem b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        mView.showList(items);
        mView.refreshNoticeCorner();
        boolean allCards = TextUtils.equals("-1", mCurFeedId);
        mView.showIvUnReadIcon(!allCards && getSumUnReadCount() > unreadOf(mCurFeedId));
    }

    private static BusinessNoticeItem toItem(RecentConversation conversation) {
        BusinessNoticeItem item = new BusinessNoticeItem();
        item.setChatId(conversation.getChatId());
        item.setChatType(conversation.getChatType());
        item.setMyFeedId(conversation.getMyFeedId());
        item.setTitle(TextUtils.isEmpty(conversation.getTitle()) ? conversation.getChatId() : conversation.getTitle());
        item.setAvatarId(conversation.getAvatarId());
        item.setDigest(digestText(conversation.getDigest()));
        item.setTime(conversation.getLastTime());
        item.setUnreadCount(conversation.getChatInterrupt() == 1 ? 0 : conversation.getUnreadCount());
        item.setStatus(conversation.getStatus());
        return item;
    }

    private static BusinessNoticeItem toItem(RecentNoticeDBMgr.RecentNotice recent, INoticeCatalogProvider catalogProvider) {
        TNAMsgCenterBean notice = recent.notice;
        TNPNotificationAppInfo app = catalogProvider == null ? null : catalogProvider.getAppInfo(notice.getFrom());
        BusinessNoticeItem item = new BusinessNoticeItem();
        item.setSessionId(notice.getFrom());
        item.setCatalogId(notice.getCatalogId());
        item.setMyFeedId(notice.getTo());
        item.setTitle(app != null ? app.getAppTitle() : notice.getFrom());
        item.setAvatarId(app != null ? app.getAppIcon() : null);
        item.setDigest(notice.getSummary());
        item.setTime(notice.getKaiTime());
        item.setUnreadCount(recent.unreadCount);
        return item;
    }

    /**
     * @return the text a conversation's digest shows: a draft or an @ of the user marked as such,
     * else the last message's description
     */
    public static String digestText(DigestBean digest) {
        if (digest == null) {
            return "";
        }
        String message = digest.getMsgDigest() == null ? "" : digest.getMsgDigest();
        if (digest.getDigestType() == 1 && !TextUtils.isEmpty(digest.getDraftDigest())) {
            return "[草稿]" + digest.getDraftDigest();
        }
        if (digest.getDigestType() == 2) {
            return "[有人@我]" + message;
        }
        return message;
    }

    /**
     * @return the unread messages and notices of the card ("-1" for all cards)
     */
    private int unreadOf(String feedId) {
        long sum = new RecentConversationProvider().getUnReadMsgCount(feedId);
        for (RecentNoticeDBMgr.RecentNotice recent : new RecentNoticeProvider().getRecentNotices(feedId)) {
            sum += recent.unreadCount;
        }
        return (int) sum;
    }

    @Override
    public String getCurFeedId() {
        return mCurFeedId;
    }

    @Override
    public void setCurFeedId(String feedId) {
        mCurFeedId = TextUtils.isEmpty(feedId) ? "-1" : feedId;
        loadData();
    }

    @Override
    public int getSumUnReadCount() {
        return unreadOf("-1");
    }

    @Override
    public void openItem(BusinessNoticeItem item) {
        if (mView == null || item == null) {
            return;
        }
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getSessionId())) {
            new RecentNoticeProvider().clearUnreadCountBySession(item.getSessionId(), item.getMyFeedId());
            INotificationProvider notificationProvider = PublicProviderUtils.getProvider(INotificationProvider.class);
            if (notificationProvider != null) {
                notificationProvider.openCatalogShellBySessionId(activity, item.getSessionId(),
                        String.valueOf(item.getCatalogId()), item.getMyFeedId());
            }
            return;
        }
        IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
        if (chatProvider == null) {
            return;
        }
        switch (item.getChatType()) {
            case 52:
                chatProvider.openChatSingle(activity, item.getMyFeedId(), item.getChatId());
                break;
            case 53:
                chatProvider.openChatGroup(activity, item.getMyFeedId(), item.getChatId());
                break;
            case 50:
                chatProvider.openGroupDynamics(activity, item.getMyFeedId(), item.getChatId());
                break;
            case 51:
                // ChatProvider takes the user's card first and the session second.
                chatProvider.openChatRebot(activity, item.getMyFeedId(), item.getChatId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyPresenter() {
        MsgServiceManager.getInstance().removeIMMsgListener(mRecListener, mSendListener);
        MsgServiceManager.getInstance().removeNoticeMsgListener(mCatalogListener);
        mView = null;
    }
}
