package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "seqIdrecord" of the encrypted user database: per conversation, how far its messages were
 * pulled from the IM server (read and written by SeqIdRecordDBMgr). Reserved holds '0' while a
 * pull is pending and '1' when it is finished.
 */
public class SeqIdRecordDao {

    public static final String TABLENAME = "seqIdrecord";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatId = new Property(1, String.class, "chatId", false, "CHAT_ID");
        public final static Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public final static Property OldSeqId = new Property(3, Long.class, "oldSeqId", false, "OLD_SEQ_ID");
        public final static Property LastSeqId = new Property(4, Long.class, "lastSeqId", false, "LAST_SEQ_ID");
        public final static Property ChatType = new Property(5, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property UnPullCount = new Property(6, Long.class, "unPullCount", false, "UN_PULL_COUNT");
        public final static Property Reserved = new Property(7, String.class, "reserved", false, "RESERVED");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"CHAT_ID\" TEXT,"
                + "\"FEED_ID\" TEXT,"
                + "\"OLD_SEQ_ID\" INTEGER,"
                + "\"LAST_SEQ_ID\" INTEGER,"
                + "\"CHAT_TYPE\" INTEGER,"
                + "\"UN_PULL_COUNT\" INTEGER,"
                + "\"RESERVED\" TEXT);");
    }
}
