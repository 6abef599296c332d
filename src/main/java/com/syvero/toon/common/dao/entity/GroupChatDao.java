package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "group_chat" of the encrypted user database: the group chats the user's cards are in, one
 * row per group, the group as JSON (Data) with the columns it is looked up or changed by: the
 * user's card in it (MyFeedId), its name and the name's pinyin, status, member count and type
 * (1 for a plain group chat); written by GroupChatMemberRelationDBMgr.
 */
public class GroupChatDao {

    public static final String TABLENAME = "group_chat";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property MyFeedId = new Property(2, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property TitlePinyin = new Property(4, String.class, "titlePinyin", false, "TITLE_PINYIN");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property CurrNum = new Property(6, Integer.class, "currNum", false, "CURR_NUM");
        public final static Property GroupType = new Property(7, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property Data = new Property(8, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"GROUP_ID\" TEXT UNIQUE,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"GROUP_NAME\" TEXT,"
                + "\"TITLE_PINYIN\" TEXT,"
                + "\"STATUS\" INTEGER,"
                + "\"CURR_NUM\" INTEGER,"
                + "\"GROUP_TYPE\" INTEGER DEFAULT 1,"
                + "\"DATA\" TEXT);");
    }
}
