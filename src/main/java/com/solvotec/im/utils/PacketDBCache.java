/*
 * Keeps PacketMsg rows in SQLite, so that packets that cannot be handed on yet are still there for
 * a later read. Each row carries its cache type and the client package, and reads return rows in
 * the order they were added, by _id. The constructor sets up one process-wide database helper in
 * static fields, which the other methods then use without locking. Reads copy each column back
 * into a fresh PacketMsg, its row id included, and callers remove rows by message id once they
 * have handled them.
 */
package com.solvotec.im.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvotec.im.aidl.PacketMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Packets kept in table packet_cache until they can be handed on, by client package
 * (connect_id) and cache type: 0 a message to send while the box service was not bound, 1 a
 * received packet or a send result while the client was not registered, 2 an online message
 * received while the offline pull was running. All instances of one application share one
 * database helper.
 */
public class PacketDBCache {

    private static final String TABLE_NAME = "packet_cache";

    private static Context sContext;

    private static DatabaseHelper sHelper;

    /**
     * sContext is compared by reference, so a helper is made only on first use or when a different
     * application context object is passed. The class lock keeps two constructing threads from
     * both building one.
     */
    public PacketDBCache(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (PacketDBCache.class) {
            if (sHelper == null || sContext != appContext) {
                sContext = appContext;
                sHelper = new DatabaseHelper(appContext);
            }
        }
    }

    public void addPacketMsg(PacketMsg packetMsg, int type) {
        // getWritableDatabase opens packet_cache.db, or creates it and runs
        // DatabaseHelper.onCreate, the first time it is called.
        sHelper.getWritableDatabase().insert(TABLE_NAME, null, toValues(packetMsg, type));
    }

    public void addPacketMsgList(List<PacketMsg> packetMsgs, int type) {
        SQLiteDatabase db = sHelper.getWritableDatabase();
        // If anything in the loop throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back every row of the list; otherwise all rows commit together rather than one
        // commit per row.
        db.beginTransaction();
        try {
            for (PacketMsg packetMsg : packetMsgs) {
                db.insert(TABLE_NAME, null, toValues(packetMsg, type));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return the packets of that client and cache type, in the order they were added
     */
    public List<PacketMsg> getPacketsByClientIdAndType(String clientId, int type) {
        List<PacketMsg> packets = new ArrayList<>();
        // The type is bound as text and compared with the INTEGER column, which SQLite's affinity
        // converts, so type 2 becomes "2" and matches rows with cache_type 2. Ordering by the
        // autoincrement _id gives insertion order.
        Cursor cursor = sHelper.getReadableDatabase().query(TABLE_NAME, null,
                "connect_id = ? AND cache_type = ?", new String[]{clientId, String.valueOf(type)},
                null, null, "_id");
        // The finally closes the cursor even when a column is missing and toPacket throws.
        try {
            while (cursor.moveToNext()) {
                packets.add(toPacket(cursor));
            }
        } finally {
            cursor.close();
        }
        return packets;
    }

    /**
     * Removes the client's rows of that message id, of every cache type.
     */
    public void removePacketMsg(String clientId, String msgId) {
        // Matches on package and message id only, so a message cached both as type 0 and as type 1
        // loses both rows.
        sHelper.getWritableDatabase().delete(TABLE_NAME, "connect_id = ? AND msg_id = ?",
                new String[]{clientId, msgId});
    }

    /**
     * Column names must match onCreate and toPacket. connect_id comes from the packet itself, so
     * getPacketsByClientIdAndType finds a row only if the packet's connect id was set before it
     * was added.
     */
    private static ContentValues toValues(PacketMsg packetMsg, int type) {
        ContentValues values = new ContentValues();
        values.put("cache_type", type);
        values.put("connect_id", packetMsg.getConnectId());
        values.put("msg_id", packetMsg.getMsgId());
        values.put("type", packetMsg.getType());
        values.put("from_id", packetMsg.getFromId());
        values.put("to_id", packetMsg.getToId());
        values.put("content", packetMsg.getContent());
        values.put("timestamp", packetMsg.getTimestamp());
        // SQLite has no boolean column, so is_push is stored as 1 or 0 and read back as equal to
        // 1.
        values.put("is_push", packetMsg.isPush() ? 1 : 0);
        values.put("push_info", packetMsg.getPushInfo());
        values.put("user_id", packetMsg.getUserId());
        values.put("old_seq_id", packetMsg.getOldSeqId());
        values.put("seq_id", packetMsg.getSeqId());
        values.put("priority", packetMsg.getPriority());
        values.put("is_send_to_app", packetMsg.getIsSendToApp());
        values.put("send_status", packetMsg.getSendStatus());
        return values;
    }

    private static PacketMsg toPacket(Cursor cursor) {
        PacketMsg packetMsg = new PacketMsg();
        // _id is copied into the packet so callers can tell rows apart. A NULL TEXT column reads
        // back as null, and a NULL INTEGER column as 0.
        packetMsg.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        packetMsg.setConnectId(cursor.getString(cursor.getColumnIndexOrThrow("connect_id")));
        packetMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msg_id")));
        packetMsg.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        packetMsg.setFromId(cursor.getString(cursor.getColumnIndexOrThrow("from_id")));
        packetMsg.setToId(cursor.getString(cursor.getColumnIndexOrThrow("to_id")));
        packetMsg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        packetMsg.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        packetMsg.setPush(cursor.getInt(cursor.getColumnIndexOrThrow("is_push")) == 1);
        packetMsg.setPushInfo(cursor.getString(cursor.getColumnIndexOrThrow("push_info")));
        packetMsg.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
        packetMsg.setOldSeqId(cursor.getLong(cursor.getColumnIndexOrThrow("old_seq_id")));
        packetMsg.setSeqId(cursor.getLong(cursor.getColumnIndexOrThrow("seq_id")));
        packetMsg.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
        packetMsg.setIsSendToApp(cursor.getInt(cursor.getColumnIndexOrThrow("is_send_to_app")));
        packetMsg.setSendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("send_status")));
        return packetMsg;
    }

    /**
     * Opens packet_cache.db, which holds table packet_cache; also used by
     * PacketCacheContentProvider.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "packet_cache.db";

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade
         * does nothing, so a schema changed in onCreate reaches only newly created databases.
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. AUTOINCREMENT keeps _id rising
            // and never reuses a value, which the _id ordering of reads relies on.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "cache_type INTEGER,"
                    + "connect_id TEXT,"
                    + "msg_id TEXT,"
                    + "type INTEGER,"
                    + "from_id TEXT,"
                    + "to_id TEXT,"
                    + "content TEXT,"
                    + "timestamp INTEGER,"
                    + "is_push INTEGER,"
                    + "push_info TEXT,"
                    + "user_id TEXT,"
                    + "old_seq_id INTEGER,"
                    + "seq_id INTEGER,"
                    + "priority INTEGER,"
                    + "is_send_to_app INTEGER,"
                    + "send_status INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
