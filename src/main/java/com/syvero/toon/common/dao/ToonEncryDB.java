package com.syvero.toon.common.dao;

import android.content.Context;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * The signed-in user's encrypted database (SQLCipher), one file per user and keyed with the user
 * id; the tables are made by their DAOs through BaseDao.
 */
public final class ToonEncryDB {

    private static SQLiteDatabase database;

    private static String openUserId;

    private ToonEncryDB() {
    }

    /**
     * @return the encrypted database of the user stored as signed in, opened on first use
     */
    public static synchronized SQLiteDatabase getDatabase() {
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        if (database == null || !database.isOpen() || !userId.equals(openUserId)) {
            close();
            Context context = AppContextUtils.getAppContext();
            SQLiteDatabase.loadLibs(context);
            File file = context.getDatabasePath("toon_encry_" + userId + ".db");
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), userId, null);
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
