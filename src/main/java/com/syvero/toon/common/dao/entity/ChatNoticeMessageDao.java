package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "chat_notice_message" of the encrypted user database: the notices received (written by
 * ChatNoticeMsgDBMgr), each as JSON (Data) with the columns it is looked up by. A notice belongs
 * to a notice catalog (CatalogId) and to the card it was sent to (MyFeedId); its business number
 * (BizNo) is the same for every update of one business. ReadStatus is 1 once read.
 */
public class ChatNoticeMessageDao {

    public static final String TABLENAME = "chat_notice_message";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property BizNo = new Property(2, String.class, "bizNo", false, "BIZ_NO");
        public final static Property CatalogId = new Property(3, Integer.class, "catalogId", false, "CATALOG_ID");
        public final static Property SessionId = new Property(4, String.class, "sessionId", false, "SESSION_ID");
        public final static Property MyFeedId = new Property(5, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property ReadStatus = new Property(6, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"MSG_ID\" TEXT,"
                + "\"BIZ_NO\" TEXT,"
                + "\"CATALOG_ID\" INTEGER,"
                + "\"SESSION_ID\" TEXT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"READ_STATUS\" INTEGER DEFAULT 0,"
                + "\"DATA\" TEXT);");
    }
}
