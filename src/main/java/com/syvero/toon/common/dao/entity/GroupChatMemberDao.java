package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "group_chat_member" of the encrypted user database: the members of the user's group
 * chats, one row per card (GroupChatMember): the name and head image shown for it. Which groups a
 * card is in is in group_chat_relation (GroupChatRelationDao).
 */
public class GroupChatMemberDao {

    public static final String TABLENAME = "group_chat_member";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public final static Property Remark = new Property(1, String.class, "remark", false, "REMARK");
        public final static Property AvatarId = new Property(2, String.class, "avatarId", false, "AVATAR_ID");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"REMARK\" TEXT,"
                + "\"AVATAR_ID\" TEXT);");
    }
}
