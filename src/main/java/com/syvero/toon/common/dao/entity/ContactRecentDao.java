package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "contact_recent" of the encrypted user database: when a contact (feedId) was last opened
 * from one of my cards (myFeedId), in milliseconds.
 */
public class ContactRecentDao {

    public static final String TABLENAME = "contact_recent";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyFeedId = new Property(1, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public final static Property AccessTime = new Property(3, Long.class, "accessTime", false, "ACCESS_TIME");
        public final static Property AccessCount = new Property(4, Integer.class, "accessCount", false, "ACCESS_COUNT");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"FEED_ID\" TEXT,"
                + "\"ACCESS_TIME\" INTEGER,"
                + "\"ACCESS_COUNT\" INTEGER);");
    }
}
