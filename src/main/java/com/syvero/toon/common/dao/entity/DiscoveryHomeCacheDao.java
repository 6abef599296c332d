package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "discovery_home_cache" of the encrypted user database: the discovery page as last loaded,
 * one row per section (key: the section code such as "fxqz", data: the section's JSON) with the
 * time of that data, read and written by DiscoveryHomeCacheDBMgr.
 */
public class DiscoveryHomeCacheDao {

    public static final String TABLENAME = "discovery_home_cache";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property UpdateTime = new Property(2, String.class, "updateTime", false, "UPDATE_TIME");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"KEY\" TEXT PRIMARY KEY NOT NULL,"
                + "\"DATA\" TEXT,"
                + "\"UPDATE_TIME\" TEXT);");
    }
}
