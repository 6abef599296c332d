package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "stop_area" of the encrypted user database: the notices shown pinned at the top of their
 * notice catalog (showFlag bits 0x20 and 0x40), one per business number, each as JSON (Data);
 * written by StopAreaDBMgr.
 */
public class StopAreaDao {

    public static final String TABLENAME = "stop_area";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BizNo = new Property(1, String.class, "bizNo", false, "BIZ_NO");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property CatalogId = new Property(3, Integer.class, "catalogId", false, "CATALOG_ID");
        public final static Property FeedId = new Property(4, String.class, "feedId", false, "FEED_ID");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"BIZ_NO\" TEXT UNIQUE,"
                + "\"MSG_ID\" TEXT,"
                + "\"CATALOG_ID\" INTEGER,"
                + "\"FEED_ID\" TEXT,"
                + "\"DATA\" TEXT);");
    }
}
