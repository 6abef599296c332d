package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "feed_group" of the encrypted user database: the groups the app holds, one row per group
 * feed id, with the version of the answer they came in and the group's details as JSON (read and
 * written by FeedGroupProvider).
 */
public class FeedGroupDao {

    public static final String TABLENAME = "feed_group";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public final static Property Version = new Property(1, Long.class, "version", false, "VERSION");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"VERSION\" INTEGER,"
                + "\"DATA\" TEXT);");
    }
}
