package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * The chat message tables of the encrypted user database, all of one shape: "chat_single_message"
 * (single chats, 52), "chat_group_message" (group chats and group dynamics, 53 and 50) and
 * "chat_rebot_message" (auto-reply sessions, 51); read and written by ChatMsgDBMgr. A row holds the
 * message as JSON (Data) and, as columns, what it is looked up or changed by: its conversation
 * (Talker, with MyFeedId the user's own card in it), its sequence id, send status and whether it
 * was read, and the notice it belongs to (RelationNoticeId).
 */
public class ChatMessageDao {

    public static final String TABLE_SINGLE = "chat_single_message";

    public static final String TABLE_GROUP = "chat_group_message";

    public static final String TABLE_REBOT = "chat_rebot_message";

    /**
     * The columns of the tables.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property Talker = new Property(2, String.class, "talker", false, "TALKER");
        public final static Property MyFeedId = new Property(3, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property FeedId = new Property(4, String.class, "feedId", false, "FEED_ID");
        public final static Property ChatType = new Property(5, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property MsgType = new Property(6, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property SeqId = new Property(7, Long.class, "seqId", false, "SEQ_ID");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property IsMySend = new Property(10, Integer.class, "isMySend", false, "IS_MY_SEND");
        public final static Property IsRead = new Property(11, Integer.class, "isRead", false, "IS_READ");
        public final static Property RelationNoticeId = new Property(12, Long.class, "relationNoticeId", false, "RELATION_NOTICE_ID");
        public final static Property Data = new Property(13, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        for (String table : new String[]{TABLE_SINGLE, TABLE_GROUP, TABLE_REBOT}) {
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "\"MSG_ID\" TEXT UNIQUE,"
                    + "\"TALKER\" TEXT,"
                    + "\"MY_FEED_ID\" TEXT,"
                    + "\"FEED_ID\" TEXT,"
                    + "\"CHAT_TYPE\" INTEGER,"
                    + "\"MSG_TYPE\" INTEGER,"
                    + "\"SEQ_ID\" INTEGER,"
                    + "\"CREATE_TIME\" INTEGER,"
                    + "\"STATUS\" INTEGER,"
                    + "\"IS_MY_SEND\" INTEGER,"
                    + "\"IS_READ\" INTEGER,"
                    + "\"RELATION_NOTICE_ID\" INTEGER,"
                    + "\"DATA\" TEXT);");
        }
    }
}
