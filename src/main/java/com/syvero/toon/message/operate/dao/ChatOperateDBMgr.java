/*
 * Reads and writes the operation rows of chat messages in the user's SQLCipher database, reached
 * through db() and the ChatOperateDao table. addOperates inserts a batch inside one transaction,
 * while getMsgIds, getOperatorName and delete each pick rows by catalog id together with either a
 * status or a message id. One Gson instance turns each bean into the JSON kept beside its columns.
 */
package com.syvero.toon.message.operate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.ChatOperateDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.operate.bean.ChatMsgOperateBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations done on chat messages (table chat_operate_message), one per catalog and message:
 * storing one again replaces it. Failures are logged and give null, an empty list or nothing.
 */
public class ChatOperateDBMgr extends BaseDao {

    /**
     * The column names come from ChatOperateDao's properties, so the raw SQL below uses the same
     * names the DAO defines for the table.
     */
    private static final String TABLE_NAME = ChatOperateDao.TABLENAME;
    private static final String MSG_ID = ChatOperateDao.Properties.MsgId.columnName;
    private static final String CATALOG_ID = ChatOperateDao.Properties.CatalogId.columnName;
    private static final String OPERATOR_NAME = ChatOperateDao.Properties.OperatorName.columnName;
    private static final String STATUS = ChatOperateDao.Properties.Status.columnName;
    private static final String DATA = ChatOperateDao.Properties.Data.columnName;

    private static ChatOperateDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static ChatOperateDBMgr getInstance() {
        // Double check: the outer test skips the lock once the instance exists, and the inner one
        // keeps two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (ChatOperateDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new ChatOperateDBMgr();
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
     * Stores the operations in one transaction.
     */
    public void addOperates(List<ChatMsgOperateBean> operates) {
        // Declared outside the try so the finally block can end the transaction; it stays null if
        // db() throws, and then no transaction was begun.
        SQLiteDatabase db = null;
        try {
            db = db();
            db.beginTransaction();
            // A null list throws here and is logged by the catch; an empty list commits an empty
            // transaction.
            for (ChatMsgOperateBean operate : operates) {
                ContentValues values = new ContentValues();
                values.put(MSG_ID, operate.getMsgId());
                values.put(CATALOG_ID, operate.getCatalogId());
                values.put(OPERATOR_NAME, operate.getOperatorName());
                values.put(STATUS, operate.getStatus());
                // DATA keeps the whole bean as JSON, its type included, besides the columns that
                // are queried.
                values.put(DATA, mGson.toJson(operate));
                db.insert(TABLE_NAME, null, values);
            }
            // Reached only when no insert threw; otherwise endTransaction rolls back the rows
            // inserted so far.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOperates is failed:" + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public List<String> getMsgIds(int catalogId, int status) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Both arguments are bound as strings; the ids come back in no set order, and the list
            // stays empty when no row matches.
            cursor = db().rawQuery("SELECT " + MSG_ID + " FROM " + TABLE_NAME + " WHERE " + CATALOG_ID + " = ? AND "
                    + STATUS + " = ?", new String[]{String.valueOf(catalogId), String.valueOf(status)});
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getMsgIds is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    public void delete(int catalogId, String msgId) {
        try {
            // Removes every row with this catalog and message id, whatever its status.
            db().delete(TABLE_NAME, CATALOG_ID + " = ? AND " + MSG_ID + " = ?", new String[]{String.valueOf(catalogId), msgId});
        } catch (Exception e) {
            ToonLog.log_e("database", "delete operate is failed:" + e.getMessage());
        }
    }

    public String getOperatorName(int catalogId, String msgId) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + OPERATOR_NAME + " FROM " + TABLE_NAME + " WHERE " + CATALOG_ID + " = ? AND "
                    + MSG_ID + " = ?", new String[]{String.valueOf(catalogId), msgId});
            // Only the first matching row is read, null when none matches; the finally block still
            // closes the cursor after this return.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            ToonLog.log_e("database", "getOperatorName is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private SQLiteDatabase db() {
        return getDatabase(ChatOperateDao.class);
    }
}
