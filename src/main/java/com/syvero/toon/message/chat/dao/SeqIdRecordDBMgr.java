/*
 * Keeps per-conversation sync records in the seqIdrecord table. Each row is keyed by chat id and
 * optionally the user's feed id, and holds last and old sequence ids, chat type, an un-pulled
 * count and a Reserved flag. addRecord and updateRecord write rows with Reserved '0'. The two
 * queries return only rows with Reserved '0' and a positive count, updateRecordSeqId stores a
 * finish value into Reserved, and deleteRecord removes only rows whose Reserved is '1'. Failures
 * are logged and come back as null, false or no change.
 */
package com.syvero.toon.message.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.SeqIdRecordDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.bean.SeqIdRecordBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SeqIdRecordDBMgr extends BaseDao {

    private static final String TABLE_NAME = "seqIdrecord";

    private static SeqIdRecordDBMgr mInstance;

    /**
     * Lazily creates the shared instance under a class lock, then calls connectionToonDB on every
     * call, not just the first, before returning it.
     */
    public static SeqIdRecordDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (SeqIdRecordDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new SeqIdRecordDBMgr();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    // Quotes a value as an SQL string literal, doubling embedded quotes
    private static String quote(String value) {
        // String.valueOf turns a null value into the literal 'null'; for example it's becomes
        // 'it''s'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 查询SeqIdRecordBean
     */
    public SeqIdRecordBean getSeqIdRecordBean(String talker, String myFeedId) {
        // Matches a pending row: UnPullCount above zero, Reserved '0' and the given chat id. An
        // empty feed id leaves the feed unconstrained, so a row for that chat under any feed can
        // match.
        StringBuilder where = new StringBuilder(" where ");
        where.append(SeqIdRecordDao.Properties.UnPullCount.columnName).append(" > 0 AND ");
        DBUtils.buildColumn(where, TABLE_NAME, SeqIdRecordDao.Properties.Reserved.columnName);
        where.append(" = '0' AND ");
        DBUtils.buildColumn(where, TABLE_NAME, SeqIdRecordDao.Properties.ChatId.columnName);
        where.append(" = ").append(quote(talker));
        if (!TextUtils.isEmpty(myFeedId)) {
            where.append(" AND ");
            DBUtils.buildColumn(where, TABLE_NAME, SeqIdRecordDao.Properties.FeedId.columnName);
            where.append(" = ").append(quote(myFeedId));
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME, where.toString(),
                    SeqIdRecordDao.Properties.ChatId.columnName,
                    SeqIdRecordDao.Properties.FeedId.columnName,
                    SeqIdRecordDao.Properties.OldSeqId.columnName,
                    SeqIdRecordDao.Properties.LastSeqId.columnName,
                    SeqIdRecordDao.Properties.ChatType.columnName,
                    SeqIdRecordDao.Properties.UnPullCount.columnName).toString();
            // Columns are read by position, so indexes 0 to 5 must follow the order of the column
            // list passed above.
            cursor = db.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }
            // Only the first matching row is returned; no match, an empty cursor or any exception
            // gives null.
            if (cursor.moveToFirst()) {
                SeqIdRecordBean seqIdRecordBean = new SeqIdRecordBean();
                seqIdRecordBean.setChatId(cursor.getString(0));
                seqIdRecordBean.setFeedId(cursor.getString(1));
                seqIdRecordBean.setOldSeqId(cursor.getLong(2));
                seqIdRecordBean.setLastSeqId(cursor.getLong(3));
                seqIdRecordBean.setChatType(cursor.getInt(4));
                seqIdRecordBean.setUnGetNumber(cursor.getLong(5));
                return seqIdRecordBean;
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getSeqIdRecordBean is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询SeqIdRecordBeans
     */
    public List<SeqIdRecordBean> getSeqIdRecordBeans() {
        // Same pending filter as getSeqIdRecordBean, but across all chats and feeds.
        StringBuilder where = new StringBuilder(" where ");
        where.append(SeqIdRecordDao.Properties.UnPullCount.columnName).append(" > 0 AND ");
        DBUtils.buildColumn(where, TABLE_NAME, SeqIdRecordDao.Properties.Reserved.columnName);
        where.append(" = '0'");
        Cursor cursor = null;
        try {
            List<SeqIdRecordBean> beans;
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME, where.toString(),
                    SeqIdRecordDao.Properties.ChatId.columnName,
                    SeqIdRecordDao.Properties.FeedId.columnName,
                    SeqIdRecordDao.Properties.OldSeqId.columnName,
                    SeqIdRecordDao.Properties.LastSeqId.columnName,
                    SeqIdRecordDao.Properties.ChatType.columnName,
                    SeqIdRecordDao.Properties.UnPullCount.columnName).toString();
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            // An empty list means nothing is pending, while null means the query could not run.
            beans = new ArrayList<>();
            while (cursor.moveToNext()) {
                SeqIdRecordBean seqIdRecordBean = new SeqIdRecordBean();
                seqIdRecordBean.setChatId(cursor.getString(0));
                seqIdRecordBean.setFeedId(cursor.getString(1));
                seqIdRecordBean.setOldSeqId(cursor.getLong(2));
                seqIdRecordBean.setLastSeqId(cursor.getLong(3));
                seqIdRecordBean.setChatType(cursor.getInt(4));
                seqIdRecordBean.setUnGetNumber(cursor.getLong(5));
                beans.add(seqIdRecordBean);
            }
            return beans;
        } catch (Exception e) {
            ToonLog.log_e("database", "getSeqIdRecordBeans is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加SeqListBean
     *
     * @param talker      会话id
     * @param myFeedId    我的id
     * @param seqLastId   会话最大seqId
     * @param seqId       当前会话回执的seqId(也可认为是我已经同步到的seqId)
     * @param chatType    会话类型
     * @param unReadCount 未读消息总数
     */
    public void addRecord(String talker, String myFeedId, long seqLastId, long seqId, int chatType, long unReadCount) {
        // Inserts without checking for an existing row; isRecordExist is the check this class
        // offers. A negative seqId is stored as 0 (for example -5 becomes 0), and an empty feed id
        // is stored as an empty string.
        try {
            ContentValues cv = new ContentValues();
            cv.put(SeqIdRecordDao.Properties.ChatId.columnName, talker);
            cv.put(SeqIdRecordDao.Properties.FeedId.columnName, TextUtils.isEmpty(myFeedId) ? "" : myFeedId);
            cv.put(SeqIdRecordDao.Properties.LastSeqId.columnName, seqLastId);
            cv.put(SeqIdRecordDao.Properties.OldSeqId.columnName, seqId < 0 ? 0 : seqId);
            cv.put(SeqIdRecordDao.Properties.ChatType.columnName, chatType);
            cv.put(SeqIdRecordDao.Properties.UnPullCount.columnName, unReadCount);
            cv.put(SeqIdRecordDao.Properties.Reserved.columnName, "0");
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            // The database is typed as the SQLCipher class. The runtime check takes the
            // instrumented insert when the object is a platform SQLiteDatabase and the direct call
            // otherwise; every write below makes the same choice.
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, cv);
            } else {
                db.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "addRecord is failed:" + e.getMessage());
        }
    }

    /**
     * 更新SeqList
     *
     * @param talker      会话id
     * @param myFeedId    我的id
     * @param seqLastId   会话最大seqId
     * @param seqId       当前会话回执的seqId(也可认为是我已经同步到的seqId)
     * @param unReadCount 未读消息总数
     */
    public void updateRecord(String talker, String myFeedId, long seqLastId, long seqId, long unReadCount) {
        // Column names here are not table-qualified. With an empty feed id, every row of the chat
        // is updated.
        String where = SeqIdRecordDao.Properties.ChatId.columnName + "=" + quote(talker);
        if (!TextUtils.isEmpty(myFeedId)) {
            where += " AND " + SeqIdRecordDao.Properties.FeedId.columnName + "=" + quote(myFeedId);
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(SeqIdRecordDao.Properties.LastSeqId.columnName, seqLastId);
            cv.put(SeqIdRecordDao.Properties.OldSeqId.columnName, seqId < 0 ? 0 : seqId);
            cv.put(SeqIdRecordDao.Properties.UnPullCount.columnName, unReadCount);
            // Resetting Reserved to '0' makes the row pending again for both queries.
            cv.put(SeqIdRecordDao.Properties.Reserved.columnName, "0");
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, cv, where, null);
            } else {
                db.update(TABLE_NAME, cv, where, null);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateRecord is failed:" + e.getMessage());
        }
    }

    /**
     * 删除SeqIdRecordBean
     */
    public void deleteRecord(String talker, String myFeedId) {
        // Only rows marked Reserved '1' are removed; in this class only updateRecordSeqId writes a
        // Reserved value other than '0', so rows still at '0' stay.
        String where = "DELETE FROM " + TABLE_NAME + " WHERE " + SeqIdRecordDao.Properties.Reserved.columnName + "='1'" + " AND ";
        where += SeqIdRecordDao.Properties.ChatId.columnName + "=" + quote(talker);
        if (!TextUtils.isEmpty(myFeedId)) {
            where += " AND " + SeqIdRecordDao.Properties.FeedId.columnName + "=" + quote(myFeedId);
        }
        try {
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, where);
            } else {
                db.execSQL(where);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteRecord is failed:" + e.getMessage());
        }
    }

    /**
     * Sets LastSeqId to seqId and writes isFinish unquoted into Reserved, for the chat and also
     * for the feed when one is given. OldSeqId and the un-pulled count are left as they are, and a
     * negative seqId is written as it stands.
     */
    public void updateRecordSeqId(String talker, String myFeedId, long seqId, int isFinish) {
        String where = "UPDATE " + TABLE_NAME + " SET " + SeqIdRecordDao.Properties.LastSeqId.columnName + "=" + seqId + ", ";
        where += SeqIdRecordDao.Properties.Reserved.columnName + "=" + isFinish + " WHERE ";
        where += SeqIdRecordDao.Properties.ChatId.columnName + "=" + quote(talker);
        if (!TextUtils.isEmpty(myFeedId)) {
            where += " AND " + SeqIdRecordDao.Properties.FeedId.columnName + "=" + quote(myFeedId);
        }
        try {
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, where);
            } else {
                db.execSQL(where);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "updateRecordPulled is failed:" + e.getMessage());
        }
    }

    /**
     * 查询SeqIdRecordBean是否存在
     */
    public boolean isRecordExist(String talker, String myFeedId) {
        StringBuilder where = new StringBuilder(" where ");
        DBUtils.buildColumn(where, TABLE_NAME, SeqIdRecordDao.Properties.ChatId.columnName);
        where.append("=").append(quote(talker));
        // A feed id of "-1" is treated like an empty one, so the check then covers the chat under
        // any feed.
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            where.append(" AND ");
            DBUtils.buildColumn(where, TABLE_NAME, SeqIdRecordDao.Properties.FeedId.columnName);
            where.append("=").append(quote(myFeedId));
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(SeqIdRecordDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME, where.toString(),
                    SeqIdRecordDao.Properties.Id.columnName).toString();
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return false;
            }
            // Any row counts, whatever its Reserved flag or un-pulled count, unlike the two
            // pending queries.
            int count = cursor.getCount();
            return count > 0;
        } catch (Exception e) {
            ToonLog.log_e("database", "isRecordExist is failed:" + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
