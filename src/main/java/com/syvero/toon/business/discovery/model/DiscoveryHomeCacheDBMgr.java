package com.syvero.toon.business.discovery.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.DiscoveryHomeCacheDao;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.Map;

/**
 * The discovery page as last loaded, kept in the user's database so that the tab can show it
 * without a network: each section's JSON under its code, with the time of the data.
 */
public class DiscoveryHomeCacheDBMgr extends BaseDao {

    private static final String TABLE_NAME = DiscoveryHomeCacheDao.TABLENAME;

    private static DiscoveryHomeCacheDBMgr mInstance;

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static DiscoveryHomeCacheDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (DiscoveryHomeCacheDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new DiscoveryHomeCacheDBMgr();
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
     * @return the JSON stored for the section code, or null when none is
     */
    public String getData(String key) {
        return read(DiscoveryHomeCacheDao.Properties.Data.columnName,
                " where " + DiscoveryHomeCacheDao.Properties.Key.columnName + "=?", new String[]{key});
    }

    /**
     * @return the time of the stored page, or null when nothing is stored
     */
    public String getUpdateTime() {
        return read(DiscoveryHomeCacheDao.Properties.UpdateTime.columnName, " LIMIT 1", null);
    }

    /**
     * Stores each section's JSON under its code, all with the given time, in place of what was
     * stored for those codes before.
     */
    public void addOrUpdateData(Map<String, String> sections, String updateTime) {
        SQLiteDatabase db;
        try {
            db = getDatabase(DiscoveryHomeCacheDao.class);
            db.beginTransaction();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateData is failed:" + e.getMessage());
            return;
        }
        try {
            for (Map.Entry<String, String> section : sections.entrySet()) {
                ContentValues cv = new ContentValues();
                cv.put(DiscoveryHomeCacheDao.Properties.Data.columnName, section.getValue());
                cv.put(DiscoveryHomeCacheDao.Properties.UpdateTime.columnName, updateTime);
                int updated = db.update(TABLE_NAME, cv, DiscoveryHomeCacheDao.Properties.Key.columnName + "=?",
                        new String[]{section.getKey()});
                if (updated == 0) {
                    cv.put(DiscoveryHomeCacheDao.Properties.Key.columnName, section.getKey());
                    db.insert(TABLE_NAME, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateData is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private String read(String column, String where, String[] args) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(DiscoveryHomeCacheDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME, where, column).toString();
            cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "read discovery cache is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
