package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "group_chat_relation" of the encrypted user database: which card is a member of which of
 * the user's group chats, one row per pair.
 */
public class GroupChatRelationDao {

    public static final String TABLENAME = "group_chat_relation";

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
                + "\"FEED_ID\" TEXT,"
                + "UNIQUE (\"GROUP_ID\", \"FEED_ID\"));");
    }
}
