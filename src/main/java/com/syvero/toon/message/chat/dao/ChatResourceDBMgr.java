package com.syvero.toon.message.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.ChatResourceDao;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The media of chat messages (table chat_message_resource): a picture, recording, video or file
 * kept as JSON by row id. Failures are logged and give -1, null or nothing.
 */
public class ChatResourceDBMgr extends BaseDao {

    private static final String TABLE_NAME = ChatResourceDao.TABLENAME;
    private static final String ID = ChatResourceDao.Properties.Id.columnName;
    private static final String MSG_TYPE = ChatResourceDao.Properties.MsgType.columnName;
    private static final String DATA = ChatResourceDao.Properties.Data.columnName;

    private static ChatResourceDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static ChatResourceDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (ChatResourceDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new ChatResourceDBMgr();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    /**
     * @return the new row's id, -1 when it could not be stored
     */
    public long addResource(int msgType, Object resource) {
        try {
            ContentValues values = new ContentValues();
            values.put(MSG_TYPE, msgType);
            values.put(DATA, mGson.toJson(resource));
            return db().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            ToonLog.log_e("database", "addResource is failed:" + e.getMessage());
            return -1;
        }
    }

    public void updateResource(long id, Object resource) {
        try {
            ContentValues values = new ContentValues();
            values.put(DATA, mGson.toJson(resource));
            db().update(TABLE_NAME, values, ID + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            ToonLog.log_e("database", "updateResource is failed:" + e.getMessage());
        }
    }

    /**
     * @return the resource of the row read as the type, or null
     */
    public <T> T getResource(long id, Class<T> type) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + DATA + " FROM " + TABLE_NAME + " WHERE " + ID + " = ?",
                    new String[]{String.valueOf(id)});
            return cursor.moveToFirst() ? mGson.fromJson(cursor.getString(0), type) : null;
        } catch (Exception e) {
            ToonLog.log_e("database", "getResource is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private SQLiteDatabase db() {
        return getDatabase(ChatResourceDao.class);
    }
}
