package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "recent_notice" of the encrypted user database: the latest notice of each notice session
 * (sender, SessionId) to each card of the user (MyFeedId), with its catalog, the time it came and
 * how many notices of the session were not read yet; the notice itself as JSON (Data). Written by
 * RecentNoticeDBMgr.
 */
public class RecentNoticeDao {

    public static final String TABLENAME = "recent_notice";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property MyFeedId = new Property(2, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property CatalogId = new Property(3, Integer.class, "catalogId", false, "CATALOG_ID");
        public final static Property LastTime = new Property(4, Long.class, "lastTime", false, "LAST_TIME");
        public final static Property UnreadCount = new Property(5, Long.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Data = new Property(6, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"SESSION_ID\" TEXT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"CATALOG_ID\" INTEGER,"
                + "\"LAST_TIME\" INTEGER DEFAULT 0,"
                + "\"UNREAD_COUNT\" INTEGER DEFAULT 0,"
                + "\"DATA\" TEXT);");
    }
}
