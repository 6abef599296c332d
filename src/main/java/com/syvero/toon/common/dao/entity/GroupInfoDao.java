package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "group_info" of the encrypted user database: the details last fetched for a group (read
 * and written by GroupInfoDBMgr), one row per group feed id, the details as JSON (Data1).
 */
public class GroupInfoDao {

    public static final String TABLENAME = "group_info";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public final static Property Data1 = new Property(1, String.class, "data1", false, "DATA1");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"DATA1\" TEXT);");
    }
}
