package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "card_info" of the encrypted user database: what was last fetched for a card (read and
 * written by CardInfoDBMgr), one row per feed id, each part as JSON: the card itself (Data1), the
 * app list of its workbench (Data2), its registered apps and those of its staff workbench.
 */
public class CardInfoDao {

    public static final String TABLENAME = "card_info";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public final static Property Data1 = new Property(1, String.class, "data1", false, "DATA1");
        public final static Property Data2 = new Property(2, String.class, "data2", false, "DATA2");
        public final static Property RegisteredApps = new Property(3, String.class, "registeredApps", false, "REGISTERED_APPS");
        public final static Property StaffApps = new Property(4, String.class, "staffApps", false, "STAFF_APPS");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"DATA1\" TEXT,"
                + "\"DATA2\" TEXT,"
                + "\"REGISTERED_APPS\" TEXT,"
                + "\"STAFF_APPS\" TEXT);");
    }
}
