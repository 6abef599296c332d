package com.syvero.toon.message.chat.dao;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.StopAreaDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The notices pinned at the top of their catalog (table stop_area), one per business number.
 */
public class StopAreaDBMgr extends BaseDao {

    private static StopAreaDBMgr mInstance;

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static StopAreaDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (StopAreaDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new StopAreaDBMgr();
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
     * Pins the notice: replaces the one pinned for the same business number, or adds it.
     */
    public void addOrUpdata(TNAMsgCenterBean bean) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(StopAreaDao.Properties.BizNo.columnName, bean.getBizNo());
            cv.put(StopAreaDao.Properties.MsgId.columnName, bean.getMsgId());
            cv.put(StopAreaDao.Properties.CatalogId.columnName, bean.getCatalogId());
            cv.put(StopAreaDao.Properties.FeedId.columnName, bean.getTo());
            cv.put(StopAreaDao.Properties.Data.columnName, new Gson().toJson(bean));
            SQLiteDatabase db = getDatabase(StopAreaDao.class);
            int rows = db.update(StopAreaDao.TABLENAME, cv, StopAreaDao.Properties.BizNo.columnName + " = ?",
                    new String[]{bean.getBizNo()});
            if (rows == 0) {
                db.insert(StopAreaDao.TABLENAME, null, cv);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdata is failed:" + e.getMessage());
        }
    }
}
