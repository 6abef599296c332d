package com.syvero.toon.business.basicmodule.card.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.CardInfoDao;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppListOutput;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Local cache of what was last fetched for a card, keyed by its feed id: the card itself
 * (getData1), its workbench app list (getData2), its registered apps and the registered apps of
 * its staff workbench. Screens show it while the network answer is on its way, and offline.
 */
public class CardInfoDBMgr extends BaseDao {

    private static final String TABLE_NAME = CardInfoDao.TABLENAME;

    private static final Type APP_LIST = new TypeToken<List<TNPGetListRegisterAppOutput>>() {
    }.getType();

    private static CardInfoDBMgr mInstance;

    private final Gson gson = new Gson();

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static CardInfoDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (CardInfoDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new CardInfoDBMgr();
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
     * @return the cached card of the feed, or null
     */
    public TNPGetListCardResult getData1(String feedId) {
        String json = read(feedId, CardInfoDao.Properties.Data1.columnName);
        return json == null ? null : gson.fromJson(json, TNPGetListCardResult.class);
    }

    /**
     * @return the cached workbench app list of the card, or null
     */
    public TNPToonAppListOutput getData2(String feedId) {
        String json = read(feedId, CardInfoDao.Properties.Data2.columnName);
        return json == null ? null : gson.fromJson(json, TNPToonAppListOutput.class);
    }

    /**
     * @return the cached registered apps of the card, or null
     */
    public List<TNPGetListRegisterAppOutput> getRegisteredApps(String feedId) {
        String json = read(feedId, CardInfoDao.Properties.RegisteredApps.columnName);
        return json == null ? null : gson.<List<TNPGetListRegisterAppOutput>>fromJson(json, APP_LIST);
    }

    /**
     * @return the cached registered apps of the card's staff workbench, or null
     */
    public List<TNPGetListRegisterAppOutput> getRegisteredAppsForStaff(String feedId) {
        String json = read(feedId, CardInfoDao.Properties.StaffApps.columnName);
        return json == null ? null : gson.<List<TNPGetListRegisterAppOutput>>fromJson(json, APP_LIST);
    }

    /**
     * Stores the parts given for the card; a part passed as null keeps what is stored for it, so
     * each caller writes only what it fetched.
     *
     * @param cardResult     the card
     * @param registeredApps its registered apps
     * @param toonApps       its workbench app list
     * @param reserved       no caller gives one; not stored
     * @param staffApps      the registered apps of its staff workbench
     */
    public void insertOrUpdate(String feedId, TNPGetListCardResult cardResult,
                               List<TNPGetListRegisterAppOutput> registeredApps, TNPToonAppListOutput toonApps,
                               Object reserved, List<TNPGetListRegisterAppOutput> staffApps) {
        if (feedId == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        if (cardResult != null) {
            cv.put(CardInfoDao.Properties.Data1.columnName, gson.toJson(cardResult));
        }
        if (registeredApps != null) {
            cv.put(CardInfoDao.Properties.RegisteredApps.columnName, gson.toJson(registeredApps));
        }
        if (toonApps != null) {
            cv.put(CardInfoDao.Properties.Data2.columnName, gson.toJson(toonApps));
        }
        if (staffApps != null) {
            cv.put(CardInfoDao.Properties.StaffApps.columnName, gson.toJson(staffApps));
        }
        if (cv.size() == 0) {
            return;
        }
        cv.put(CardInfoDao.Properties.FeedId.columnName, feedId);
        try {
            upsert(getDatabase(CardInfoDao.class), TABLE_NAME, cv, CardInfoDao.Properties.FeedId.columnName + "=?",
                    new String[]{feedId});
        } catch (Exception e) {
            ToonLog.log_e("database", "CardInfoDBMgr insertOrUpdate is failed:" + e.getMessage());
        }
    }

    private String read(String feedId, String column) {
        if (feedId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(CardInfoDao.class);
            String sql = DBUtils.buildSelectSql(TABLE_NAME,
                    " where " + CardInfoDao.Properties.FeedId.columnName + "=?", column).toString();
            cursor = db.rawQuery(sql, new String[]{feedId});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            ToonLog.log_e("database", "CardInfoDBMgr read is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
