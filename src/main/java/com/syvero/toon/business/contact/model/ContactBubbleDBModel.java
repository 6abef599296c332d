/*
 * Reads and writes the contact_bubble table through raw SQL on the database that the base class
 * opens for ContactBubbleDao. Rows are keyed by the pair of a contact's feed id and my card's feed
 * id. Reads select three columns, and writes match rows with one shared pair clause. Failures in
 * reads and in batch writes are logged, not thrown.
 */
package com.syvero.toon.business.contact.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.ContactBubbleDao;
import com.syvero.toon.common.dao.plugin.TNPPluginBubble;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The bubbles (badges) of contacts in the table contact_bubble, one per pair of contact and my
 * card.
 */
public class ContactBubbleDBModel extends BaseDao {

    private static final String TABLE_NAME = ContactBubbleDao.TABLENAME;

    /**
     * Matches one row by contact and my card; updateStatus and addOrUpdate both bind the two ids
     * in that order.
     */
    private static final String WHERE_PAIR = ContactBubbleDao.Properties.FeedId.columnName + "=? and "
            + ContactBubbleDao.Properties.MyFeedId.columnName + "=?";

    /**
     * The column order fixes the cursor indexes read in getBubbles: 0 is the feed id, 1 my feed
     * id, 2 the status.
     */
    private static final String[] COLUMNS = {
            ContactBubbleDao.Properties.FeedId.columnName,
            ContactBubbleDao.Properties.MyFeedId.columnName,
            ContactBubbleDao.Properties.Status.columnName};

    public ContactBubbleDBModel() {
        connectionToonDB();
    }

    /**
     * Nothing to set up here; the connection is made in the constructor.
     */
    @Override
    public void initAccess() {
    }

    /**
     * @param friendIds the contacts to read, or null for all
     */
    public List<TNPPluginBubble> getBubbles(List<String> friendIds) {
        // A null list gives no where clause, so every row is read.
        String where = friendIds == null ? null : " where " + ContactBubbleDao.Properties.FeedId.columnName
                + " IN (" + DBUtils.buildStringWithList(friendIds) + ")";
        List<TNPPluginBubble> bubbles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase(ContactBubbleDao.class).rawQuery(DBUtils.buildSelectSql(TABLE_NAME, where, COLUMNS).toString(), null);
            while (cursor.moveToNext()) {
                TNPPluginBubble bubble = new TNPPluginBubble();
                bubble.setFeedId(cursor.getString(0));
                bubble.setMyFeedId(cursor.getString(1));
                bubble.setStatus(cursor.getInt(2));
                bubbles.add(bubble);
            }
        } catch (Exception e) {
            // A failed read is logged, and the rows read before the failure are returned, so the
            // result is never null.
            ToonLog.log_e("database", "getBubbles is failed:" + e.getMessage());
        } finally {
            // The cursor is closed on every path; it stays null when the query itself failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bubbles;
    }

    /**
     * Sets the status of the stored bubble of the pair; no bubble is added.
     */
    public void updateStatus(String friendFeedId, String myFeedId, int status) {
        ContentValues values = new ContentValues();
        values.put(ContactBubbleDao.Properties.Status.columnName, status);
        // String.valueOf turns a null id into the text "null", so the bind arguments are never
        // null.
        getDatabase(ContactBubbleDao.class).update(TABLE_NAME, values, WHERE_PAIR,
                new String[]{String.valueOf(friendFeedId), String.valueOf(myFeedId)});
    }

    /**
     * Stores each bubble, over the stored one of its pair.
     *
     * @param clearFirst whether all stored bubbles are dropped first
     */
    public void addOrUpdate(List<TNPPluginBubble> bubbles, boolean clearFirst) {
        SQLiteDatabase db = getDatabase(ContactBubbleDao.class);
        // One transaction holds the clear and every write, so they take effect together or not at
        // all.
        db.beginTransaction();
        try {
            if (clearFirst) {
                db.delete(TABLE_NAME, null, null);
            }
            for (TNPPluginBubble bubble : bubbles) {
                ContentValues values = new ContentValues();
                values.put(ContactBubbleDao.Properties.FeedId.columnName, bubble.getFeedId());
                values.put(ContactBubbleDao.Properties.MyFeedId.columnName, bubble.getMyFeedId());
                values.put(ContactBubbleDao.Properties.Status.columnName, bubble.getStatus());
                // Updates the pair's row if it exists; when no row matched (0 rows changed), a new
                // row is inserted.
                if (db.update(TABLE_NAME, values, WHERE_PAIR,
                        new String[]{String.valueOf(bubble.getFeedId()), String.valueOf(bubble.getMyFeedId())}) == 0) {
                    db.insert(TABLE_NAME, null, values);
                }
            }
            // Marked successful only after the whole list is written. An exception, including one
            // from a null list, skips this, so endTransaction rolls everything back, the clear
            // included.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdate bubbles is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
