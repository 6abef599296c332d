package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "chat_message_resource" of the encrypted user database: the media of chat messages (the
 * MessageImgInfo, MessageVoiceInfo, MessageVideoInfo or MessageFileInfo as JSON, Data) by the
 * message type it belongs to; a message refers to its row by its relationSourcesId. Written by
 * ChatResourceDBMgr.
 */
public class ChatResourceDao {

    public static final String TABLENAME = "chat_message_resource";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgType = new Property(1, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"MSG_TYPE\" INTEGER,"
                + "\"DATA\" TEXT);");
    }
}
