package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "chat_operate_message" of the encrypted user database: the operations done on chat
 * messages (a revoke), one per catalog (62 single chat, 63 group chat) and message, with who did
 * it and whether it was handled (Status); the operation as JSON (Data). Written by
 * ChatOperateDBMgr.
 */
public class ChatOperateDao {

    public static final String TABLENAME = "chat_operate_message";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property CatalogId = new Property(2, Integer.class, "catalogId", false, "CATALOG_ID");
        public final static Property OperatorName = new Property(3, String.class, "operatorName", false, "OPERATOR_NAME");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"MSG_ID\" TEXT,"
                + "\"CATALOG_ID\" INTEGER,"
                + "\"OPERATOR_NAME\" TEXT,"
                + "\"STATUS\" INTEGER,"
                + "\"DATA\" TEXT,"
                + "UNIQUE (\"CATALOG_ID\", \"MSG_ID\") ON CONFLICT REPLACE);");
    }
}
