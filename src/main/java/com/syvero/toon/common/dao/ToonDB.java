package com.syvero.toon.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;

/**
 * The signed-in user's own database, one file per user; the tables are made by their DAOs.
 */
public final class ToonDB {

    private static SQLiteDatabase database;

    private static String openUserId;

    private ToonDB() {
    }

    /**
     * @return the database of the user stored as signed in, opened on first use
     */
    public static synchronized SQLiteDatabase getDatabase() {
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        if (database == null || !database.isOpen() || !userId.equals(openUserId)) {
            close();
            Context context = AppContextUtils.getAppContext();
            database = context.openOrCreateDatabase("toon_" + userId + ".db", Context.MODE_PRIVATE, null);
            openUserId = userId;
        }
        return database;
    }

    public static synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        openUserId = null;
    }
}
