package com.syvero.toon.message.notification.provider;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.RecentConversation;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.notification.dao.RecentConversationDBMgr;
import com.syvero.toon.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list kept as messages arrive, are sent and are read: one conversation per chat
 * (a single chat per card of the user, a group chat once) with the digest of its last message,
 * the time of it and the count of messages not read yet. Its title and avatar come from the feed
 * of the friend, the group chat's description or the notice app.
 * <p>
 * Where the callers pass the conversation's chat id first (removeConversation, the digest and
 * unread calls), the first argument is taken as the chat id whatever its parameter is named.
 */
public class RecentConversationProvider implements IRecentConversationProvider {

    private final Gson mGson = new Gson();

    private static RecentConversationDBMgr db() {
        return RecentConversationDBMgr.getInstance();
    }

    /**
     * Single chats and notice sessions are one conversation per card of the user; the others one
     * whatever card.
     */
    private static boolean isPerCard(int chatType) {
        return chatType == 52 || chatType == 51;
    }

    /**
     * The where clause of one conversation; the card counts only for a single chat or notice
     * session with a card given.
     */
    private static String keyWhere(String chatId, String myFeedId, int chatType, List<String> args) {
        StringBuilder where = new StringBuilder(RecentConversationDBMgr.CHAT_ID + " = ? AND "
                + RecentConversationDBMgr.CHAT_TYPE + " = ?");
        args.add(chatId);
        args.add(String.valueOf(chatType));
        if (isPerCard(chatType) && !TextUtils.isEmpty(myFeedId)) {
            where.append(" AND ").append(RecentConversationDBMgr.MY_FEED_ID).append(" = ?");
            args.add(myFeedId);
        }
        return where.toString();
    }

    /**
     * The where clause of a chat id with any type, and the card when one is given.
     */
    private static String chatWhere(String chatId, String myFeedId, List<String> args) {
        StringBuilder where = new StringBuilder(RecentConversationDBMgr.CHAT_ID + " = ?");
        args.add(chatId);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where.append(" AND ").append(RecentConversationDBMgr.MY_FEED_ID).append(" = ?");
            args.add(myFeedId);
        }
        return where.toString();
    }

    /**
     * The where clause first, narrowed to the card (all cards for empty or "-1") and to the chat
     * types (all for none).
     */
    private static String cardWhere(String first, String myFeedId, int[] chatTypes, List<String> args) {
        StringBuilder where = new StringBuilder(first);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where.append(" AND ").append(RecentConversationDBMgr.MY_FEED_ID).append(" = ?");
            args.add(myFeedId);
        }
        if (chatTypes != null && chatTypes.length > 0) {
            where.append(" AND ").append(RecentConversationDBMgr.CHAT_TYPE).append(" IN (")
                    .append(DBUtils.buildStringWithArray(chatTypes)).append(")");
        }
        return where.toString();
    }

    private static String[] array(List<String> args) {
        return args.toArray(new String[0]);
    }

    private static RecentConversation first(List<RecentConversation> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private RecentConversation find(String chatId, String myFeedId, int chatType) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        List<String> args = new ArrayList<>();
        String where = keyWhere(chatId, myFeedId, chatType, args);
        return first(db().query(where, array(args), " ORDER BY " + RecentConversationDBMgr.LAST_TIME + " DESC LIMIT 1"));
    }

    private void updateByKey(String chatId, String myFeedId, int chatType, ContentValues values) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = keyWhere(chatId, myFeedId, chatType, args);
        db().update(values, where, array(args));
    }

    /**
     * Puts the conversation's title and avatar in the values, from what is known locally: the
     * friend's feed, the group chat's description or the notice app. A feed not known locally is
     * asked of the server, and the conversation is given its title when the answer comes.
     */
    private void putTitle(ContentValues values, final String chatId, int chatType) {
        if (chatType == 53 || chatType == 50) {
            IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
            TNPFeedGroupChat groupChat = groupProvider == null ? null
                    : groupProvider.getGroupChatDesById(MsgUtils.rebuildChatId(chatId));
            if (groupChat != null) {
                values.put(RecentConversationDBMgr.TITLE, groupChat.getGroupName());
                values.put(RecentConversationDBMgr.AVATAR_ID, groupChat.getGroupHeadImage());
                values.put(RecentConversationDBMgr.TITLE_PINYIN, groupChat.getTitlePinyin());
            }
            return;
        }
        INoticeCatalogProvider catalogProvider = PublicProviderUtils.getProvider(INoticeCatalogProvider.class);
        TNPNotificationAppInfo appInfo = catalogProvider == null ? null : catalogProvider.getAppInfo(chatId);
        if (appInfo != null) {
            values.put(RecentConversationDBMgr.TITLE, appInfo.getAppTitle());
            values.put(RecentConversationDBMgr.AVATAR_ID, appInfo.getAppIcon());
            return;
        }
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (feedProvider == null) {
            return;
        }
        TNPFeed feed = feedProvider.getFeedById(chatId);
        if (feed != null) {
            values.put(RecentConversationDBMgr.TITLE, feed.getTitle());
            values.put(RecentConversationDBMgr.AVATAR_ID, feed.getAvatarId());
        } else {
            feedProvider.obtainFeed(chatId, new ModelListener<TNPFeed>() {
                @Override
                public void onSuccess(TNPFeed data) {
                    if (data != null) {
                        updateConversationByFeed(data);
                    }
                }

                @Override
                public void onFail(int code, String message) {
                }
            });
        }
    }

    @Override
    public RecentConversation getLastRConversation(boolean hasInterrupt) {
        String where = hasInterrupt ? null : RecentConversationDBMgr.CHAT_INTERRUPT + " != 1";
        return first(db().query(where, null, " ORDER BY " + RecentConversationDBMgr.LAST_TIME + " DESC LIMIT 1"));
    }

    /**
     * @param myFeedId  the card whose conversations count; empty or "-1" for all cards
     * @param chatTypes the chat types that count; none for all
     */
    @Override
    public long getUnReadMsgCount(String myFeedId, int... chatTypes) {
        List<String> args = new ArrayList<>();
        String where = cardWhere(RecentConversationDBMgr.CHAT_INTERRUPT + " != 1", myFeedId, chatTypes, args);
        return db().sumUnread(where, array(args));
    }

    @Override
    public long getUnReadNumByFeedId(String feedId) {
        return db().sumUnread(RecentConversationDBMgr.MY_FEED_ID + " = ? AND " + RecentConversationDBMgr.CHAT_TYPE + " = 52",
                new String[]{feedId});
    }

    /**
     * Keeps the draft of the single chat with toFeedId of the card myFeedId (feedId when
     * myFeedId is empty); an empty draft drops it.
     */
    @Override
    public void updateDraft(String feedId, String myFeedId, String toFeedId, String draft) {
        String card = TextUtils.isEmpty(myFeedId) ? feedId : myFeedId;
        RecentConversation conversation = find(toFeedId, card, 52);
        if (conversation == null) {
            return;
        }
        DigestBean digest = conversation.getDigest() == null ? new DigestBean() : conversation.getDigest();
        digest.setDraftDigest(TextUtils.isEmpty(draft) ? null : draft);
        if (!TextUtils.isEmpty(draft)) {
            digest.setDigestType(digest.getDigestType() == 2 ? 2 : 1);
        } else if (digest.getDigestType() == 1) {
            digest.setDigestType(3);
        }
        updateDigest(toFeedId, card, 52, digest);
    }

    /**
     * Takes the conversation's title and avatar again from what is known locally.
     */
    @Override
    public void updateConversation(String myFeedId, String chatId, int type) {
        ContentValues values = new ContentValues();
        putTitle(values, chatId, type);
        if (values.size() > 0) {
            updateByKey(chatId, myFeedId, type, values);
        }
    }

    /**
     * Makes the message the conversation's last one: its digest, time, id and send status; the
     * conversation is made when there is none.
     *
     * @return the row id of a new conversation or the count of rows changed; -1 when nothing was
     * stored
     */
    @Override
    public long addOrUpdateConversation(ChatMessageBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTalker())) {
            return -1;
        }
        String chatId = bean.getTalker();
        int chatType = bean.getChatType();
        String myFeedId = bean.getMyFeedId();
        if (TextUtils.isEmpty(myFeedId) && chatType == 53) {
            IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
            if (groupProvider != null) {
                myFeedId = groupProvider.getMyFeedIdById(MsgUtils.rebuildChatId(chatId));
            }
        }
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.MSG_ID, bean.getMsgId());
        if (bean.getDigestBean() != null) {
            values.put(RecentConversationDBMgr.DIGEST, mGson.toJson(bean.getDigestBean()));
        }
        values.put(RecentConversationDBMgr.LAST_TIME, bean.getCreateTime());
        values.put(RecentConversationDBMgr.STATUS, bean.getIsMySend() == 1 ? bean.getStatus() : 0);
        values.put(RecentConversationDBMgr.SEQ_ID, bean.getSeqId());
        if (!TextUtils.isEmpty(myFeedId)) {
            values.put(RecentConversationDBMgr.MY_FEED_ID, myFeedId);
        }
        RecentConversation old = find(chatId, myFeedId, chatType);
        if (old == null || TextUtils.isEmpty(old.getTitle())) {
            putTitle(values, chatId, chatType);
        }
        if (old != null) {
            List<String> args = new ArrayList<>();
            String where = keyWhere(chatId, myFeedId, chatType, args);
            return db().update(values, where, array(args));
        }
        values.put(RecentConversationDBMgr.CHAT_ID, chatId);
        values.put(RecentConversationDBMgr.CHAT_TYPE, chatType);
        values.put(RecentConversationDBMgr.UNREAD_COUNT, 0);
        return db().insert(values);
    }

    @Override
    public String getDraftByFeedIdAndType(String feedId, String chatId, String digestType) {
        RecentConversation conversation = find(chatId, feedId, 52);
        if (conversation == null) {
            conversation = find(chatId, feedId, 53);
        }
        return conversation == null || conversation.getDigest() == null ? null : conversation.getDigest().getDraftDigest();
    }

    /**
     * @return the id of the last message of the conversation with feedId (as chat id) of the card
     */
    @Override
    public String getMsgIdByFeedId(String feedId, String myFeedId) {
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        List<String> args = new ArrayList<>();
        String where = chatWhere(feedId, myFeedId, args);
        RecentConversation conversation = first(db().query(where, array(args), null));
        return conversation == null ? null : conversation.getMsgId();
    }

    @Override
    public void updateDigest(String feedId, String myFeedId, int chatType, DigestBean bean) {
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.DIGEST, bean == null ? null : mGson.toJson(bean));
        updateByKey(feedId, myFeedId, chatType, values);
    }

    @Override
    public DigestBean getDigestBeanByMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        RecentConversation conversation = first(db().query(RecentConversationDBMgr.MSG_ID + " = ?", new String[]{msgId}, null));
        return conversation == null ? null : conversation.getDigest();
    }

    /**
     * The digest of the conversation with its last message digestId, which was sent (status 0).
     */
    @Override
    public void updateDigestAndStatus(String feedId, String myFeedId, int chatType, String digestId, DigestBean digestBean) {
        ContentValues values = new ContentValues();
        if (digestBean != null) {
            values.put(RecentConversationDBMgr.DIGEST, mGson.toJson(digestBean));
        }
        values.put(RecentConversationDBMgr.MSG_ID, digestId);
        values.put(RecentConversationDBMgr.STATUS, 0);
        updateByKey(feedId, myFeedId, chatType, values);
    }

    @Override
    public void updateChatInterrupt(String myFeedId, String chatId, int status) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = chatWhere(chatId, myFeedId, args);
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.CHAT_INTERRUPT, status);
        db().update(values, where, array(args));
    }

    /**
     * Removes the conversation. The callers pass the chat id first and the card (null for any)
     * second.
     */
    @Override
    public void removeConversation(String myFeedId, String chatId, int chatType) {
        String conversationId = myFeedId;
        String card = chatId;
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(conversationId);
        if (chatType == 53 || chatType == 50) {
            ids.add(MsgUtils.rebuildId(chatType, conversationId));
        }
        for (String id : ids) {
            List<String> args = new ArrayList<>();
            String where = chatWhere(id, card, args) + " AND " + RecentConversationDBMgr.CHAT_TYPE + " = ?";
            args.add(String.valueOf(chatType));
            db().delete(where, array(args));
        }
    }

    @Override
    public RecentConversation getRecentConversationByChatId(String feedId, String chatId, int chatType) {
        return find(chatId, feedId, chatType);
    }

    /**
     * @param feedId      the conversation's chat id
     * @param visitCardId the card of the user in it; empty for any
     */
    @Override
    public long getUnReadMessageCount(String feedId, String visitCardId) {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        }
        List<String> args = new ArrayList<>();
        String where = chatWhere(feedId, visitCardId, args);
        return db().sumUnread(where, array(args));
    }

    /**
     * Adds the count to the conversation's unread count (one for each message received).
     */
    @Override
    public void updateUnReadMessageCount(String feedId, String visitCardId, long unreadCount, int type) {
        if (TextUtils.isEmpty(feedId) || unreadCount == 0) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = keyWhere(feedId, visitCardId, type, args);
        db().addUnread(unreadCount, where, array(args));
    }

    @Override
    public void clearUnReadMessageCount(String feedId, String visitCardId, int type) {
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.UNREAD_COUNT, 0);
        updateByKey(feedId, visitCardId, type, values);
    }

    /**
     * The conversation of the group chat groupId becomes the conversation of feedId.
     */
    @Override
    public void updateGroupToChat(String feedId, String myFeedId, String groupId) {
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(groupId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.CHAT_ID, feedId);
        if (!TextUtils.isEmpty(myFeedId)) {
            values.put(RecentConversationDBMgr.MY_FEED_ID, myFeedId);
        }
        db().update(values, RecentConversationDBMgr.CHAT_ID + " = ?", new String[]{groupId});
    }

    @Override
    public int getSessionStatusById(String myFeedId, String chatId, int chatType) {
        RecentConversation conversation = find(chatId, myFeedId, chatType);
        return conversation == null ? 0 : conversation.getStatus();
    }

    @Override
    public void updateSessionStatusById(String myFeedId, String chatId, int chatType, int status, long seqId) {
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.STATUS, status);
        values.put(RecentConversationDBMgr.SEQ_ID, seqId);
        updateByKey(chatId, myFeedId, chatType, values);
    }

    /**
     * Conversations whose last message was still being sent (3) are marked failed (2), as when
     * the app starts again.
     */
    @Override
    public void updateConversationFailStatus() {
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.STATUS, 2);
        db().update(values, RecentConversationDBMgr.STATUS + " = 3", null);
    }

    @Override
    public void updateUserIdForChat(String feedId, String myFeedId, String userId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = chatWhere(feedId, myFeedId, args);
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.USER_ID, userId);
        db().update(values, where, array(args));
    }

    @Override
    public String getUserIdByFeedId(String myFeedId, String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        List<String> args = new ArrayList<>();
        String where = chatWhere(feedId, myFeedId, args);
        RecentConversation conversation = first(db().query(where, array(args), null));
        return conversation == null ? null : conversation.getUserId();
    }

    /**
     * @param feedId   the conversation's chat id (the talker)
     * @param myFeedId the user's card in it; null for any
     */
    @Override
    public DigestBean getDigestBean(String feedId, String myFeedId, int chatType) {
        RecentConversation conversation = find(feedId, myFeedId, chatType);
        return conversation == null ? null : conversation.getDigest();
    }

    /**
     * Sets the send status of the conversation whose last message (or chat id) is the id given;
     * the callers pass the message id.
     */
    @Override
    public void updateConversationStatus(String chatId, int status) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.STATUS, status);
        db().update(values, RecentConversationDBMgr.MSG_ID + " = ? OR " + RecentConversationDBMgr.CHAT_ID + " = ?",
                new String[]{chatId, chatId});
    }

    @Override
    public void removeAllSingleRConversationByFeedId(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        db().delete(RecentConversationDBMgr.MY_FEED_ID + " = ? AND " + RecentConversationDBMgr.CHAT_TYPE + " = 52",
                new String[]{feedId});
    }

    @Override
    public void updateConversationByFeed(TNPFeed feed) {
        if (feed == null || TextUtils.isEmpty(feed.getFeedId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.TITLE, feed.getTitle());
        values.put(RecentConversationDBMgr.AVATAR_ID, feed.getAvatarId());
        db().update(values, RecentConversationDBMgr.CHAT_ID + " = ?", new String[]{feed.getFeedId()});
    }

    /**
     * Replaces the digest (the JSON of a DigestBean, the callers' third argument) of the
     * conversation whose last message is msgId, and its status unless -1.
     */
    @Override
    public void updateDigestByMsgId(String msgId, int status, String myFeedId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(myFeedId)) {
            values.put(RecentConversationDBMgr.DIGEST, myFeedId);
        }
        if (status != -1) {
            values.put(RecentConversationDBMgr.STATUS, status);
        }
        if (values.size() > 0) {
            db().update(values, RecentConversationDBMgr.MSG_ID + " = ?", new String[]{msgId});
        }
    }

    /**
     * Gives the group chat conversation its name, head image and the name's pinyin; the callers
     * pass them as (feedId, feedMsg, photo).
     */
    @Override
    public void updateFeedInfoForChatGroup(int chatType, String chatId, String myFeedId, String feedId, String feedMsg, String photo) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(RecentConversationDBMgr.TITLE, feedId);
        values.put(RecentConversationDBMgr.AVATAR_ID, feedMsg);
        values.put(RecentConversationDBMgr.TITLE_PINYIN, photo);
        if (!TextUtils.isEmpty(myFeedId)) {
            values.put(RecentConversationDBMgr.MY_FEED_ID, myFeedId);
        }
        db().update(values, "(" + RecentConversationDBMgr.CHAT_ID + " = ? OR " + RecentConversationDBMgr.CHAT_ID + " = ?) AND "
                + RecentConversationDBMgr.CHAT_TYPE + " = ?", new String[]{chatId, MsgUtils.rebuildId(chatType, chatId),
                String.valueOf(chatType)});
    }

    /**
     * The conversations of the card (all cards for empty or "-1") of the chat types (all for
     * none), newest first.
     */
    public List<RecentConversation> getConversations(String myFeedId, int... chatTypes) {
        List<String> args = new ArrayList<>();
        String where = cardWhere("1 = 1", myFeedId, chatTypes, args);
        return db().query(where, array(args), " ORDER BY " + RecentConversationDBMgr.LAST_TIME + " DESC");
    }
}
