/*
 * Describes the contact_colleague table: seven Property entries name each column with its ordinal,
 * Java type and key flag, and createTable runs the CREATE TABLE whose column order follows those
 * ordinals.
 */
package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "contact_colleague" of the encrypted user database: the colleagues (staff cards, feedId)
 * of each of my staff cards (myFeedId).
 */
public class ContactColleagueDao {

    public static final String TABLENAME = "contact_colleague";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Only this property carries the key flag; SQLite fills _id on insert because it is
         * INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyFeedId = new Property(1, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
        public final static Property AvatarId = new Property(5, String.class, "avatarId", false, "AVATAR_ID");
        public final static Property Tag = new Property(6, String.class, "tag", false, "TAG");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // No UNIQUE clause covers MY_FEED_ID and FEED_ID, so one colleague can appear twice under
        // a card unless writers prevent it; ifNotExists false fails on an existing table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"FEED_ID\" TEXT,"
                + "\"TITLE\" TEXT,"
                + "\"SUBTITLE\" TEXT,"
                + "\"AVATAR_ID\" TEXT,"
                + "\"TAG\" TEXT);");
    }
}
