package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "version" of the encrypted user database: the sync version last received for each kind of
 * data (a key such as "chat_group_info"), read and written by VersionDBManager.
 */
public class VersionDao {

    public static final String TABLENAME = "version";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"KEY\" TEXT PRIMARY KEY NOT NULL,"
                + "\"VERSION\" TEXT);");
    }
}
