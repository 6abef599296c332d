package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "colleague_group_relation" of the encrypted user database: which staff card (feedId)
 * belongs to which colleague group (groupId).
 */
public class ColleagueGroupRelationDao {

    public static final String TABLENAME = "colleague_group_relation";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"GROUP_ID\" TEXT,"
                + "\"FEED_ID\" TEXT);");
    }
}
