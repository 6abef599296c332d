package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "contact_bubble" of the encrypted user database: the bubble (badge) status of a contact
 * (feedId) under one of my cards (myFeedId).
 */
public class ContactBubbleDao {

    public static final String TABLENAME = "contact_bubble";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedId = new Property(1, String.class, "feedId", false, "FEED_ID");
        public final static Property MyFeedId = new Property(2, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"FEED_ID\" TEXT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"STATUS\" INTEGER);");
    }
}
