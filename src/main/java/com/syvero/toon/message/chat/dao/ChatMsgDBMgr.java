package com.syvero.toon.message.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.ChatMessageDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.bean.ChatMessageBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat messages of the tables of ChatMessageDao; each call names its table. A message id is
 * stored once per table: adding it again stores nothing. Failures are logged and give -1, null or
 * nothing.
 */
public class ChatMsgDBMgr extends BaseDao {

    private static final String ID = ChatMessageDao.Properties.Id.columnName;
    private static final String MSG_ID = ChatMessageDao.Properties.MsgId.columnName;
    private static final String TALKER = ChatMessageDao.Properties.Talker.columnName;
    private static final String MY_FEED_ID = ChatMessageDao.Properties.MyFeedId.columnName;
    private static final String FEED_ID = ChatMessageDao.Properties.FeedId.columnName;
    private static final String CHAT_TYPE = ChatMessageDao.Properties.ChatType.columnName;
    private static final String MSG_TYPE = ChatMessageDao.Properties.MsgType.columnName;
    private static final String SEQ_ID = ChatMessageDao.Properties.SeqId.columnName;
    private static final String CREATE_TIME = ChatMessageDao.Properties.CreateTime.columnName;
    private static final String STATUS = ChatMessageDao.Properties.Status.columnName;
    private static final String IS_MY_SEND = ChatMessageDao.Properties.IsMySend.columnName;
    private static final String IS_READ = ChatMessageDao.Properties.IsRead.columnName;
    private static final String RELATION_NOTICE_ID = ChatMessageDao.Properties.RelationNoticeId.columnName;
    private static final String DATA = ChatMessageDao.Properties.Data.columnName;

    private static ChatMsgDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static ChatMsgDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (ChatMsgDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new ChatMsgDBMgr();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    /**
     * @param talker   the conversation to store the message under; null for the message's own
     * @param myFeedId the user's card in it; null for the message's own
     * @return the row id, -1 when it was not stored (its id is there already, or it failed)
     */
    public long addChatMessage(String talker, String myFeedId, String tableName, ChatMessageBean msg) {
        try {
            ContentValues cv = toValues(msg);
            if (talker != null) {
                cv.put(TALKER, talker);
            }
            if (myFeedId != null) {
                cv.put(MY_FEED_ID, myFeedId);
            }
            return db().insert(tableName, null, cv);
        } catch (Exception e) {
            ToonLog.log_e("database", "addChatMessage is failed:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Stores the messages in one transaction, leaving out those whose id is there already.
     */
    public void addChatMessageList(List<ChatMessageBean> list, String tableName) {
        SQLiteDatabase db = null;
        try {
            db = db();
            db.beginTransaction();
            for (ChatMessageBean msg : list) {
                db.insert(tableName, null, toValues(msg));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addChatMessageList is failed:" + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * A page of a conversation, oldest first: the count newest messages before msgSeq (all the
     * newest when msgSeq is 0 or less); messages not acked yet (sequence id 0) count as newest.
     *
     * @param myFeedId the user's card in the conversation; empty for any
     */
    public List<ChatMessageBean> getChatMsgList(String talker, String myFeedId, long msgSeq, String tableName, int count) {
        StringBuilder sql = new StringBuilder("SELECT " + DATA + "," + TALKER + "," + MY_FEED_ID + "," + SEQ_ID + ","
                + STATUS + " FROM " + tableName + " WHERE " + TALKER + " = ?");
        List<String> args = new ArrayList<>();
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId)) {
            sql.append(" AND ").append(MY_FEED_ID).append(" = ?");
            args.add(myFeedId);
        }
        if (msgSeq > 0) {
            sql.append(" AND ").append(SEQ_ID).append(" > 0 AND ").append(SEQ_ID).append(" < ?");
            args.add(String.valueOf(msgSeq));
        }
        sql.append(" ORDER BY CASE WHEN ").append(SEQ_ID).append(" = 0 THEN 1 ELSE 0 END DESC, ")
                .append(SEQ_ID).append(" DESC, ").append(ID).append(" DESC LIMIT ").append(count);
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql.toString(), args.toArray(new String[0]));
            List<ChatMessageBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                ChatMessageBean bean = mGson.fromJson(cursor.getString(0), ChatMessageBean.class);
                bean.setTalker(cursor.getString(1));
                bean.setMyFeedId(cursor.getString(2));
                bean.setSeqId(cursor.getLong(3));
                bean.setStatus(cursor.getInt(4));
                list.add(bean);
            }
            Collections.reverse(list);
            return list;
        } catch (Exception e) {
            ToonLog.log_e("database", "getChatMsgList is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Marks read the messages of the conversation (with the user's card myFeedId; any when empty).
     */
    public void updateMsgRead(String chatId, String myFeedId, String tableName) {
        String where = TALKER + " = ?";
        String[] args = new String[]{chatId};
        if (!TextUtils.isEmpty(myFeedId)) {
            where += " AND " + MY_FEED_ID + " = ?";
            args = new String[]{chatId, myFeedId};
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(IS_READ, 1);
            db().update(tableName, cv, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "updateMsgRead is failed:" + e.getMessage());
        }
    }

    /**
     * Moves the messages of conversation chatId to conversation groupId, with the user's card
     * myFeedId.
     */
    public void updateGroupToChat(String groupId, String chatId, String myFeedId, String tableName) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(TALKER, groupId);
            cv.put(MY_FEED_ID, myFeedId);
            db().update(tableName, cv, TALKER + " = ?", new String[]{chatId});
        } catch (Exception e) {
            ToonLog.log_e("database", "updateGroupToChat is failed:" + e.getMessage());
        }
    }

    /**
     * Deletes the messages that belong to the notice.
     */
    public void deleteChatMessageByNoticeId(long noticeId, String tableName) {
        try {
            db().delete(tableName, RELATION_NOTICE_ID + " = ?", new String[]{String.valueOf(noticeId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteChatMessageByNoticeId is failed:" + e.getMessage());
        }
    }

    /**
     * @param msgIds the ids as quoted SQL literals joined by commas (DBUtils.buildStringWithList)
     * @return those of the ids that are stored in the table already
     */
    public List<String> getRepeatMsgIds(String tableName, String msgIds) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(msgIds)) {
            return ids;
        }
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + MSG_ID + " FROM " + tableName + " WHERE " + MSG_ID + " IN (" + msgIds + ")", null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getRepeatMsgIds is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * The messages matching the where clause, oldest first, as getChatMsgList reads them.
     *
     * @param orderAndLimit " ORDER BY ... LIMIT ..." or empty
     */
    public List<ChatMessageBean> queryChatMsg(String tableName, String where, String[] args, String orderAndLimit) {
        List<ChatMessageBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + DATA + "," + TALKER + "," + MY_FEED_ID + "," + SEQ_ID + "," + STATUS
                    + " FROM " + tableName + (TextUtils.isEmpty(where) ? "" : " WHERE " + where) + orderAndLimit, args);
            while (cursor.moveToNext()) {
                ChatMessageBean bean = mGson.fromJson(cursor.getString(0), ChatMessageBean.class);
                bean.setTalker(cursor.getString(1));
                bean.setMyFeedId(cursor.getString(2));
                bean.setSeqId(cursor.getLong(3));
                bean.setStatus(cursor.getInt(4));
                list.add(bean);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "queryChatMsg is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The where clause of a conversation: its talker, and the user's card when one is given.
     */
    public static String conversationWhere(String talker, String myFeedId, List<String> args) {
        StringBuilder where = new StringBuilder();
        if (!TextUtils.isEmpty(talker)) {
            where.append(TALKER).append(" = ?");
            args.add(talker);
        }
        if (!TextUtils.isEmpty(myFeedId)) {
            where.append(where.length() > 0 ? " AND " : "").append(MY_FEED_ID).append(" = ?");
            args.add(myFeedId);
        }
        return where.toString();
    }

    /**
     * @param bySeqId true for the message with the highest sequence id, false for the one stored
     *                last
     * @return the last message of the conversation, or null
     */
    public ChatMessageBean getLastMsg(String tableName, String talker, String myFeedId, boolean bySeqId) {
        List<String> args = new ArrayList<>();
        String where = conversationWhere(talker, myFeedId, args);
        List<ChatMessageBean> list = queryChatMsg(tableName, where, args.toArray(new String[0]),
                " ORDER BY " + (bySeqId ? SEQ_ID + " DESC, " : "") + ID + " DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return how many messages of the conversation have a sequence id in [fromSeqId, toSeqId]
     */
    public long countBySeqId(String tableName, String talker, String myFeedId, long fromSeqId, long toSeqId) {
        List<String> args = new ArrayList<>();
        String where = conversationWhere(talker, myFeedId, args);
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE " + (where.length() > 0 ? where + " AND " : "")
                    + SEQ_ID + " >= " + fromSeqId + " AND " + SEQ_ID + " <= " + toSeqId, args.toArray(new String[0]));
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            ToonLog.log_e("database", "countBySeqId is failed:" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the columns of the messages matching the where clause.
     *
     * @return the number of rows changed
     */
    public int updateColumns(String tableName, ContentValues values, String where, String[] args) {
        try {
            return db().update(tableName, values, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "updateColumns is failed:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Writes the message back as its JSON (Data) and columns, found by its message id.
     *
     * @return the number of rows changed
     */
    public int updateChatMessage(String tableName, ChatMessageBean msg) {
        try {
            ContentValues cv = toValues(msg);
            cv.remove(IS_READ);
            return db().update(tableName, cv, MSG_ID + " = ?", new String[]{msg.getMsgId()});
        } catch (Exception e) {
            ToonLog.log_e("database", "updateChatMessage is failed:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Deletes the messages of the conversation (all conversations of the card when talker is
     * empty).
     */
    public void deleteChatMessages(String tableName, String talker, String myFeedId) {
        List<String> args = new ArrayList<>();
        String where = conversationWhere(talker, myFeedId, args);
        if (where.length() == 0) {
            return;
        }
        try {
            db().delete(tableName, where, args.toArray(new String[0]));
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteChatMessages is failed:" + e.getMessage());
        }
    }

    private SQLiteDatabase db() {
        return getDatabase(ChatMessageDao.class);
    }

    private ContentValues toValues(ChatMessageBean msg) {
        JsonElement json = mGson.toJsonTree(msg);
        JsonElement relationNoticeId = json.getAsJsonObject().get("relationNoticeId");
        ContentValues cv = new ContentValues();
        cv.put(MSG_ID, msg.getMsgId());
        cv.put(TALKER, msg.getTalker());
        cv.put(MY_FEED_ID, msg.getMyFeedId());
        cv.put(FEED_ID, msg.getFeedId());
        cv.put(CHAT_TYPE, msg.getChatType());
        cv.put(MSG_TYPE, msg.getMsgType());
        cv.put(SEQ_ID, msg.getSeqId());
        cv.put(CREATE_TIME, msg.getCreateTime());
        cv.put(STATUS, msg.getStatus());
        cv.put(IS_MY_SEND, msg.getIsMySend());
        cv.put(IS_READ, msg.getIsMySend() == 1 ? 1 : 0);
        cv.put(RELATION_NOTICE_ID, relationNoticeId == null ? 0 : relationNoticeId.getAsLong());
        cv.put(DATA, mGson.toJson(json));
        return cv;
    }
}
