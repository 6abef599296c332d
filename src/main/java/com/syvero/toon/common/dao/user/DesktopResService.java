package com.syvero.toon.common.dao.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvero.toon.common.dao.ToonDB;
import com.syvero.toon.user.skin.bean.DesktopResBean;

/**
 * The skins known on this device, in the user's database (ToonDB), table "desktop_res", one row
 * per skin id.
 */
public class DesktopResService {

    private static final String TABLE = "desktop_res";

    private SQLiteDatabase database() {
        SQLiteDatabase db = ToonDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (RES_ID TEXT PRIMARY KEY, NAME TEXT, COLOR TEXT,"
                + " IS_CURRENT TEXT, STATUS TEXT)");
        return db;
    }

    /**
     * Stores the skin, over the row of its id if there is one.
     */
    public synchronized void addOrupdateRes(DesktopResBean bean) {
        ContentValues values = new ContentValues();
        values.put("RES_ID", bean.getResId());
        values.put("NAME", bean.getName());
        values.put("COLOR", bean.getColor());
        values.put("IS_CURRENT", bean.getIsCurrent());
        values.put("STATUS", bean.getStatus());
        database().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return the skin stored under the id, or null
     */
    public synchronized DesktopResBean getRes(String resId) {
        Cursor cursor = database().query(TABLE, new String[]{"RES_ID", "NAME", "COLOR", "IS_CURRENT", "STATUS"},
                "RES_ID = ?", new String[]{resId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DesktopResBean bean = new DesktopResBean();
            bean.setResId(cursor.getString(0));
            bean.setName(cursor.getString(1));
            bean.setColor(cursor.getString(2));
            bean.setIsCurrent(cursor.getString(3));
            bean.setStatus(cursor.getString(4));
            return bean;
        } finally {
            cursor.close();
        }
    }
}
