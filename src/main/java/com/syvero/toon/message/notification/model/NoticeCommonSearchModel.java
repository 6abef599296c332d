/*
 * Answers each search section from its own source and returns a new list, empty when the keyword
 * is empty. Recent conversations and group dynamics share one filter over the conversations of
 * given chat types; notice sessions are matched by their app title; friends and group chats are
 * passed to providers looked up through PublicProviderUtils, giving an empty list when a provider
 * is absent. Matching goes through NoticeToolUtil.matches, and group chat ids are rewritten so
 * results of every section carry conversation ids.
 */
package com.syvero.toon.message.notification.model;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.dao.entity.RecentConversation;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.contract.NoticeCommonSearchContract;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;
import com.syvero.toon.message.notification.provider.INoticeCatalogProvider;
import com.syvero.toon.message.notification.provider.RecentConversationProvider;
import com.syvero.toon.message.notification.provider.RecentNoticeProvider;
import com.syvero.toon.message.utils.MsgUtils;
import com.syvero.toon.message.utils.NoticeToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search's sources: the recent conversations (by their title, the friend's name where it is
 * not kept yet, or their last message), the group dynamics conversations, the notice sessions (by their app's title),
 * the friends (the contact provider) and the group chats kept locally.
 */
public class NoticeCommonSearchModel implements NoticeCommonSearchContract.Model {

    /**
     * A feed id that is empty or "-1" means all cards.
     */
    private static boolean allCards(String feedId) {
        return TextUtils.isEmpty(feedId) || TextUtils.equals("-1", feedId);
    }

    /**
     * Walks the card's conversations of the given chat types and keeps those whose title, title
     * pinyin or last message digest matches the keyword.
     */
    private List<NoticeCommonSearchBean> conversations(String feedId, String keyword, int... chatTypes) {
        List<NoticeCommonSearchBean> results = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        for (RecentConversation conversation : new RecentConversationProvider().getConversations(feedId, chatTypes)) {
            String title = conversation.getTitle();
            // An untitled conversation of type 52 takes its title from the feed the provider finds
            // for its chat id; the title stays null when no feed is found.
            if (TextUtils.isEmpty(title) && feedProvider != null && conversation.getChatType() == 52) {
                TNPFeed feed = feedProvider.getFeedById(conversation.getChatId());
                title = feed == null ? null : feed.getTitle();
            }
            // A conversation kept only because its digest matches, say a title "Team" with the
            // keyword in its last message, is still listed under its title.
            if (!NoticeToolUtil.matches(title, keyword) && !NoticeToolUtil.matches(conversation.getTitlePinyin(), keyword)
                    && (conversation.getDigest() == null || !NoticeToolUtil.matches(conversation.getDigest().getMsgDigest(), keyword))) {
                continue;
            }
            NoticeCommonSearchBean bean = new NoticeCommonSearchBean();
            bean.setChatId(conversation.getChatId());
            bean.setChatType(conversation.getChatType());
            bean.setMyFeedId(conversation.getMyFeedId());
            // The bean carries the looked-up title, not necessarily the stored one.
            bean.setTitle(title);
            bean.setTime(conversation.getLastTime());
            results.add(bean);
        }
        return results;
    }

    @Override
    public List<NoticeCommonSearchBean> getRecentConversationList(String feedId, String keyword, int... chatTypes) {
        return conversations(feedId, keyword, chatTypes);
    }

    @Override
    public List<NoticeCommonSearchBean> getGroupList(String feedId, String keyword) {
        // The group list is the same conversation search limited to chat type 50.
        return conversations(feedId, keyword, 50);
    }

    @Override
    public List<NoticeCommonSearchBean> getRNoticeList(String feedId, String keyword) {
        List<NoticeCommonSearchBean> results = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        INoticeCatalogProvider catalogProvider = PublicProviderUtils.getProvider(INoticeCatalogProvider.class);
        for (RecentNoticeDBMgr.RecentNotice recent : new RecentNoticeProvider().getRecentNotices(feedId)) {
            // The app title comes from the catalog provider by session id; with no provider or no
            // app info the session id itself becomes the title and is what gets matched.
            TNPNotificationAppInfo app = catalogProvider == null ? null : catalogProvider.getAppInfo(recent.notice.getFrom());
            String title = app != null ? app.getAppTitle() : recent.notice.getFrom();
            if (!NoticeToolUtil.matches(title, keyword)) {
                continue;
            }
            NoticeCommonSearchBean bean = new NoticeCommonSearchBean();
            bean.setSessionId(recent.notice.getFrom());
            bean.setMyFeedId(recent.notice.getTo());
            bean.setTitle(title);
            // The bean's time is the notice's kai time, the same value the table orders sessions
            // by.
            bean.setTime(recent.notice.getKaiTime());
            results.add(bean);
        }
        return results;
    }

    @Override
    public List<NoticeCommonSearchBean> getFriendList(String feedId, String keyword) {
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (contactProvider == null || TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        // The feed id goes to the contact provider as given, "-1" included, unlike the group chat
        // search, which turns all cards into an empty string.
        return contactProvider.getSearchResultByKeyword(keyword, feedId);
    }

    /**
     * The group chats' ids come as conversation ids ("gc_" and the id), as the recent ones do.
     */
    @Override
    public List<NoticeCommonSearchBean> getChatGroupList(String feedId, String keyword) {
        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider == null || TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        // The provider's implementation takes the card first and the keyword second.
        List<NoticeCommonSearchBean> results = groupProvider.searchChatGroupByKeyword(allCards(feedId) ? "" : feedId, keyword);
        // A null result from the provider becomes an empty list.
        if (results == null) {
            return new ArrayList<>();
        }
        for (NoticeCommonSearchBean bean : results) {
            // Each bean's chat id is replaced in place, so the returned list is the provider's own
            // list, modified.
            bean.setChatId(MsgUtils.rebuildId(53, bean.getChatId()));
        }
        return results;
    }
}
