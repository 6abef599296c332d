/*
 * Holds the recent conversations table of the SQLCipher database and leaves every filter to the
 * caller as raw SQL text with bound arguments. Callers take the shared instance from getInstance
 * and build where clauses from the public column constants. query turns each row into a
 * RecentConversation, and the digest column's JSON becomes a DigestBean through Gson. sumUnread
 * and addUnread read and change the unread counts in SQL, and insert, update and delete change
 * whole rows. Each operation gets its database handle anew through db().
 */
package com.syvero.toon.message.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.RecentConversation;
import com.syvero.toon.common.dao.entity.RecentConversationDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.bean.DigestBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the conversation list (table recent_conversation), read and changed by a
 * where clause over its columns. Failures are logged and give -1, 0, an empty list or nothing.
 */
public class RecentConversationDBMgr extends BaseDao {

    /**
     * These column names are public so that callers can write where clauses and ContentValues keys
     * with the same names this class reads.
     */
    public static final String TABLE_NAME = RecentConversationDao.TABLENAME;
    public static final String CHAT_ID = RecentConversationDao.Properties.ChatId.columnName;
    public static final String MY_FEED_ID = RecentConversationDao.Properties.MyFeedId.columnName;
    public static final String CHAT_TYPE = RecentConversationDao.Properties.ChatType.columnName;
    public static final String TITLE = RecentConversationDao.Properties.Title.columnName;
    public static final String AVATAR_ID = RecentConversationDao.Properties.AvatarId.columnName;
    public static final String TITLE_PINYIN = RecentConversationDao.Properties.TitlePinyin.columnName;
    public static final String MSG_ID = RecentConversationDao.Properties.MsgId.columnName;
    public static final String DIGEST = RecentConversationDao.Properties.Digest.columnName;
    public static final String UNREAD_COUNT = RecentConversationDao.Properties.UnreadCount.columnName;
    public static final String LAST_TIME = RecentConversationDao.Properties.LastTime.columnName;
    public static final String STATUS = RecentConversationDao.Properties.Status.columnName;
    public static final String CHAT_INTERRUPT = RecentConversationDao.Properties.ChatInterrupt.columnName;
    public static final String USER_ID = RecentConversationDao.Properties.UserId.columnName;
    public static final String SEQ_ID = RecentConversationDao.Properties.SeqId.columnName;

    /**
     * The order here fixes the cursor indexes 0 to 13 in query, so adding or moving a column means
     * shifting every cursor.getX index after it.
     */
    private static final String COLUMNS = CHAT_ID + "," + MY_FEED_ID + "," + CHAT_TYPE + "," + TITLE + ","
            + AVATAR_ID + "," + TITLE_PINYIN + "," + MSG_ID + "," + DIGEST + "," + UNREAD_COUNT + ","
            + LAST_TIME + "," + STATUS + "," + CHAT_INTERRUPT + "," + USER_ID + "," + SEQ_ID;

    private static RecentConversationDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static RecentConversationDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (RecentConversationDBMgr.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new RecentConversationDBMgr();
                }
            }
        }
        // This runs outside the null checks, so every call reconnects the instance, not just the
        // first one.
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    /**
     * @param orderAndLimit appended after the where clause (" ORDER BY ..."), or null
     * @return the conversations matching the where clause (null for all)
     */
    public List<RecentConversation> query(String where, String[] args, String orderAndLimit) {
        List<RecentConversation> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The where clause and orderAndLimit are pasted into the SQL text, and only args are
            // bound, so each value needs a ? with a matching entry in args. orderAndLimit is
            // appended with no space, so it must begin with one: a where of CHAT_TYPE + " = ?"
            // with args {"52"} and " ORDER BY " + LAST_TIME + " DESC" gives "... WHERE <chatType
            // column> = ? ORDER BY <lastTime column> DESC".
            cursor = db().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE_NAME
                    + (where == null ? "" : " WHERE " + where) + (orderAndLimit == null ? "" : orderAndLimit), args);
            while (cursor.moveToNext()) {
                RecentConversation conversation = new RecentConversation();
                conversation.setChatId(cursor.getString(0));
                conversation.setMyFeedId(cursor.getString(1));
                conversation.setChatType(cursor.getInt(2));
                conversation.setTitle(cursor.getString(3));
                conversation.setAvatarId(cursor.getString(4));
                conversation.setTitlePinyin(cursor.getString(5));
                conversation.setMsgId(cursor.getString(6));
                // A NULL digest stays null rather than being handed to Gson.
                conversation.setDigest(cursor.isNull(7) ? null : mGson.fromJson(cursor.getString(7), DigestBean.class));
                conversation.setUnreadCount(cursor.getLong(8));
                conversation.setLastTime(cursor.getLong(9));
                conversation.setStatus(cursor.getInt(10));
                conversation.setChatInterrupt(cursor.getInt(11));
                conversation.setUserId(cursor.getString(12));
                conversation.setSeqId(cursor.getLong(13));
                list.add(conversation);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "query recent conversation is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If a failure comes after some rows were read, the list holds those rows rather than
        // being empty.
        return list;
    }

    /**
     * @return the sum of the unread counts of the conversations matching the where clause
     */
    public long sumUnread(String where, String[] args) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT SUM(" + UNREAD_COUNT + ") FROM " + TABLE_NAME
                    + (where == null ? "" : " WHERE " + where), args);
            // An aggregate query returns one row even when no conversation matches, so moveToFirst
            // is true and SUM is SQL NULL in that case.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            ToonLog.log_e("database", "sumUnread is failed:" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the new row's id, -1 when it could not be stored
     */
    public long insert(ContentValues values) {
        try {
            return db().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            ToonLog.log_e("database", "insert recent conversation is failed:" + e.getMessage());
            return -1;
        }
    }

    /**
     * @return the number of rows changed
     */
    public int update(ContentValues values, String where, String[] args) {
        try {
            return db().update(TABLE_NAME, values, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "update recent conversation is failed:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Adds the count to the unread counts of the conversations matching the where clause.
     */
    public void addUnread(long count, String where, String[] args) {
        try {
            // The count is a long pasted into the SQL as a number, and the sum is worked out in
            // the database. A row with unread 2 and count 3 ends at 5, and a negative count lowers
            // the value.
            db().execSQL("UPDATE " + TABLE_NAME + " SET " + UNREAD_COUNT + " = " + UNREAD_COUNT + " + " + count
                    + " WHERE " + where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "addUnread is failed:" + e.getMessage());
        }
    }

    /**
     * With a null where clause, SQLiteDatabase.delete removes every row of the table.
     */
    public void delete(String where, String[] args) {
        try {
            db().delete(TABLE_NAME, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "delete recent conversation is failed:" + e.getMessage());
        }
    }

    /**
     * The handle is not kept in a field, so each call uses whatever database BaseDao gives after
     * the latest connectionToonDB.
     */
    private SQLiteDatabase db() {
        return getDatabase(RecentConversationDao.class);
    }
}
