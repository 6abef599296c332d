/*
 * Records the last time each of my cards opened a contact. Both addAccessTime forms end in write
 * with a time in milliseconds, and write keeps one row per card and contact by updating before it
 * inserts. deleteRecent removes a single pair.
 */
package com.syvero.toon.business.contact.model;

import android.content.ContentValues;

import com.syvero.toon.business.contact.contract.IContactRecentDBModel;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.ContactRecentDao;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * When my cards last opened their contacts, in the table contact_recent: one row per pair of my
 * card and contact, with the last time (milliseconds).
 */
public class ContactRecentDBModel extends BaseDao implements IContactRecentDBModel {

    private static final String TABLE_NAME = ContactRecentDao.TABLENAME;

    /**
     * Shared by write and deleteRecent so both match a pair the same way: card id first, contact
     * id second.
     */
    private static final String WHERE_PAIR = ContactRecentDao.Properties.MyFeedId.columnName + "=? and "
            + ContactRecentDao.Properties.FeedId.columnName + "=?";

    public ContactRecentDBModel() {
        connectionToonDB();
    }

    @Override
    public void initAccess() {
    }

    @Override
    public void addAccessTime(String myFeedId, String feedId) {
        // Uses the device clock, already in milliseconds.
        write(myFeedId, feedId, System.currentTimeMillis());
    }

    @Override
    public void addAccessTime(String myFeedId, String feedId, long accessTimeSeconds) {
        // Converts seconds to milliseconds so both forms store the same unit, e.g. 1500 becomes
        // 1500000.
        write(myFeedId, feedId, accessTimeSeconds * 1000L);
    }

    private void write(String myFeedId, String feedId, long accessTime) {
        String[] pair = {String.valueOf(myFeedId), String.valueOf(feedId)};
        try {
            SQLiteDatabase db = getDatabase(ContactRecentDao.class);
            ContentValues values = new ContentValues();
            values.put(ContactRecentDao.Properties.AccessTime.columnName, accessTime);
            // Only the time is set on update; the ids are added for the insert, which runs when no
            // row matched. Errors are logged, not thrown.
            if (db.update(TABLE_NAME, values, WHERE_PAIR, pair) == 0) {
                values.put(ContactRecentDao.Properties.MyFeedId.columnName, myFeedId);
                values.put(ContactRecentDao.Properties.FeedId.columnName, feedId);
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "addAccessTime is failed:" + e.getMessage());
        }
    }

    @Override
    public void deleteRecent(String myFeedId, String feedId) {
        // Unlike write, this has no catch, so a database error reaches the caller.
        getDatabase(ContactRecentDao.class).delete(TABLE_NAME, WHERE_PAIR,
                new String[]{String.valueOf(myFeedId), String.valueOf(feedId)});
    }
}
