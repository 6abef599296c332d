/*
 * Names the recent_conversation table and its columns and creates it on a SQLCipher database. The
 * first number of each Property is its position and matches the column order of the createTable
 * statement. Unlike the tables that declare UNIQUE, this one constrains neither CHAT_ID nor the
 * (CHAT_ID, MY_FEED_ID) pair, so keeping one row per conversation depends on how rows are written.
 */
package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "recent_conversation" of the encrypted user database: one row per conversation of the
 * conversation list (RecentConversation, the digest as JSON); written by RecentConversationDBMgr.
 * A single chat is one conversation per card of the user (ChatId, MyFeedId); a group chat is one
 * conversation whatever card it was heard with.
 */
public class RecentConversationDao {

    public static final String TABLENAME = "recent_conversation";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatId = new Property(1, String.class, "chatId", false, "CHAT_ID");
        public final static Property MyFeedId = new Property(2, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property ChatType = new Property(3, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property AvatarId = new Property(5, String.class, "avatarId", false, "AVATAR_ID");
        public final static Property TitlePinyin = new Property(6, String.class, "titlePinyin", false, "TITLE_PINYIN");
        public final static Property MsgId = new Property(7, String.class, "msgId", false, "MSG_ID");
        /**
         * The column is TEXT, while RecentConversation holds a DigestBean, so the digest has to be
         * turned into a string when stored and parsed back when read.
         */
        public final static Property Digest = new Property(8, String.class, "digest", false, "DIGEST");
        /**
         * This column, the next three and SEQ_ID all default to 0 in the DDL. A row inserted
         * without them therefore reads 0, which is also the starting value of the matching
         * primitive fields of RecentConversation.
         */
        public final static Property UnreadCount = new Property(9, Long.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LastTime = new Property(10, Long.class, "lastTime", false, "LAST_TIME");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property ChatInterrupt = new Property(12, Integer.class, "chatInterrupt", false, "CHAT_INTERRUPT");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
        public final static Property SeqId = new Property(14, Long.class, "seqId", false, "SEQ_ID");
    }

    /**
     * With ifNotExists true, a repeat call leaves an existing table alone. With false, the call
     * fails if the table is already there.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"CHAT_ID\" TEXT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"CHAT_TYPE\" INTEGER,"
                + "\"TITLE\" TEXT,"
                + "\"AVATAR_ID\" TEXT,"
                + "\"TITLE_PINYIN\" TEXT,"
                + "\"MSG_ID\" TEXT,"
                + "\"DIGEST\" TEXT,"
                + "\"UNREAD_COUNT\" INTEGER DEFAULT 0,"
                + "\"LAST_TIME\" INTEGER DEFAULT 0,"
                + "\"STATUS\" INTEGER DEFAULT 0,"
                + "\"CHAT_INTERRUPT\" INTEGER DEFAULT 0,"
                + "\"USER_ID\" TEXT,"
                + "\"SEQ_ID\" INTEGER DEFAULT 0);");
    }
}
