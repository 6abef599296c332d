package com.syvero.toon.business.basicmodule.feed;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.VersionDao;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The sync version last received for each kind of data, by key (for example "chat_group_info" or
 * "chat_group_members_" plus a group chat id), kept in the user's database so that the next
 * request asks only for what changed since.
 */
public class VersionDBManager extends BaseDao {

    private static final String TABLE_NAME = VersionDao.TABLENAME;

    private static VersionDBManager mInstance;

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static VersionDBManager getInstance() {
        if (mInstance == null) {
            synchronized (VersionDBManager.class) {
                if (mInstance == null) {
                    mInstance = new VersionDBManager();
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
     * @return the version stored under the key, or null when none is
     */
    public String getVersion(String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(VersionDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME, " where " + VersionDao.Properties.Key.columnName + "=?",
                    VersionDao.Properties.Version.columnName).toString();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(key)});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getVersion is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores the version under the key, in place of the one stored before.
     */
    public void replace(String key, String version) {
        try {
            SQLiteDatabase db = getDatabase(VersionDao.class);
            ContentValues cv = new ContentValues();
            cv.put(VersionDao.Properties.Key.columnName, key);
            cv.put(VersionDao.Properties.Version.columnName, version);
            upsert(db, TABLE_NAME, cv, VersionDao.Properties.Key.columnName + "=?", new String[]{String.valueOf(key)});
        } catch (Exception e) {
            ToonLog.log_e("database", "replace version is failed:" + e.getMessage());
        }
    }

    public void deleteVersion(String key) {
        try {
            getDatabase(VersionDao.class).delete(TABLE_NAME, VersionDao.Properties.Key.columnName + "=?", new String[]{String.valueOf(key)});
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteVersion is failed:" + e.getMessage());
        }
    }
}
