package com.syvero.toon.business.basicmodule.group.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.GroupInfoDao;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The details last fetched for each group (table "group_info"), so that a group's screens can
 * show them when the backend cannot be reached.
 */
public class GroupInfoDBMgr extends BaseDao {

    private static final String TABLE_NAME = GroupInfoDao.TABLENAME;

    private static final Gson GSON = new Gson();

    private static GroupInfoDBMgr mInstance;

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static GroupInfoDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (GroupInfoDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new GroupInfoDBMgr();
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
     * @return the stored details of the group, or null when none are stored
     */
    public TNPGroupOutputForm getData1(String feedId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(GroupInfoDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME, " where " + GroupInfoDao.Properties.FeedId.columnName + "=?",
                    GroupInfoDao.Properties.Data1.columnName).toString();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(feedId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return GSON.fromJson(cursor.getString(0), TNPGroupOutputForm.class);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "GroupInfoDBMgr getData1 is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores the group's details in place of those stored before.
     */
    public void addOrUpdateGroupBasicInfo(String feedId, TNPGroupOutputForm groupInfo) {
        try {
            SQLiteDatabase db = getDatabase(GroupInfoDao.class);
            ContentValues cv = new ContentValues();
            cv.put(GroupInfoDao.Properties.FeedId.columnName, feedId);
            cv.put(GroupInfoDao.Properties.Data1.columnName, GSON.toJson(groupInfo));
            upsert(db, TABLE_NAME, cv, GroupInfoDao.Properties.FeedId.columnName + "=?", new String[]{String.valueOf(feedId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateGroupBasicInfo is failed:" + e.getMessage());
        }
    }
}
