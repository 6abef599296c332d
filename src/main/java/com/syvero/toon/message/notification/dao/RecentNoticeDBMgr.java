package com.syvero.toon.message.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.RecentNoticeDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest notice of each notice session to each card (table recent_notice) with its unread
 * count. Failures are logged and give 0, an empty list or nothing.
 */
public class RecentNoticeDBMgr extends BaseDao {

    private static final String TABLE_NAME = RecentNoticeDao.TABLENAME;
    private static final String SESSION_ID = RecentNoticeDao.Properties.SessionId.columnName;
    private static final String MY_FEED_ID = RecentNoticeDao.Properties.MyFeedId.columnName;
    private static final String CATALOG_ID = RecentNoticeDao.Properties.CatalogId.columnName;
    private static final String LAST_TIME = RecentNoticeDao.Properties.LastTime.columnName;
    private static final String UNREAD_COUNT = RecentNoticeDao.Properties.UnreadCount.columnName;
    private static final String DATA = RecentNoticeDao.Properties.Data.columnName;

    private static RecentNoticeDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * One row of the table: the latest notice of a session to a card and its unread count.
     */
    public static class RecentNotice {
        public TNAMsgCenterBean notice;
        public long unreadCount;
    }

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static RecentNoticeDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (RecentNoticeDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new RecentNoticeDBMgr();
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
     * Makes the notice the latest of its session (from) to its card (to).
     */
    public void addOrUpdate(TNAMsgCenterBean notice) {
        ContentValues values = new ContentValues();
        values.put(CATALOG_ID, notice.getCatalogId());
        values.put(LAST_TIME, notice.getKaiTime());
        values.put(DATA, mGson.toJson(notice));
        try {
            int changed = db().update(TABLE_NAME, values, SESSION_ID + " = ? AND " + MY_FEED_ID + " = ?",
                    new String[]{notice.getFrom(), String.valueOf(notice.getTo())});
            if (changed == 0) {
                values.put(SESSION_ID, notice.getFrom());
                values.put(MY_FEED_ID, String.valueOf(notice.getTo()));
                values.put(UNREAD_COUNT, 0);
                db().insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdate recent notice is failed:" + e.getMessage());
        }
    }

    /**
     * Adds the count to the unread count of the session's notices to the card.
     */
    public void addUnread(String sessionId, String myFeedId, long count) {
        try {
            db().execSQL("UPDATE " + TABLE_NAME + " SET " + UNREAD_COUNT + " = " + UNREAD_COUNT + " + " + count
                    + " WHERE " + SESSION_ID + " = ? AND " + MY_FEED_ID + " = ?", new Object[]{sessionId, String.valueOf(myFeedId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "addUnread recent notice is failed:" + e.getMessage());
        }
    }

    /**
     * Clears the unread counts of the catalog's sessions (of the card; all cards when empty).
     */
    public void clearUnread(int catalogId, String myFeedId) {
        String where = CATALOG_ID + " = ?";
        String[] args = new String[]{String.valueOf(catalogId)};
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where += " AND " + MY_FEED_ID + " = ?";
            args = new String[]{String.valueOf(catalogId), myFeedId};
        }
        clear(where, args);
    }

    /**
     * Clears the unread count of the session's notices (to the card; all cards when empty).
     */
    public void clearUnreadBySession(String sessionId, String myFeedId) {
        String where = SESSION_ID + " = ?";
        String[] args = new String[]{sessionId};
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where += " AND " + MY_FEED_ID + " = ?";
            args = new String[]{sessionId, myFeedId};
        }
        clear(where, args);
    }

    private void clear(String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put(UNREAD_COUNT, 0);
        try {
            db().update(TABLE_NAME, values, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "clearUnread recent notice is failed:" + e.getMessage());
        }
    }

    /**
     * @param myFeedId the card (all cards when empty or "-1")
     * @return the latest notices of the sessions, newest first
     */
    public List<RecentNotice> getRecentNotices(String myFeedId) {
        List<RecentNotice> list = new ArrayList<>();
        String where = "";
        String[] args = null;
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where = " WHERE " + MY_FEED_ID + " = ?";
            args = new String[]{myFeedId};
        }
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + DATA + "," + UNREAD_COUNT + " FROM " + TABLE_NAME + where
                    + " ORDER BY " + LAST_TIME + " DESC", args);
            while (cursor.moveToNext()) {
                RecentNotice notice = new RecentNotice();
                notice.notice = mGson.fromJson(cursor.getString(0), TNAMsgCenterBean.class);
                notice.unreadCount = cursor.getLong(1);
                list.add(notice);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getRecentNotices is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private SQLiteDatabase db() {
        return getDatabase(RecentNoticeDao.class);
    }
}
