package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "feed" of the encrypted user database: the last known title, subtitle, avatar, tag and
 * levels of any feed (card, group or organisation) the app looked up, one row per feed id (read
 * and written by FeedProvider).
 */
public class FeedDao {

    public static final String TABLENAME = "feed";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property AvatarId = new Property(3, String.class, "avatarId", false, "AVATAR_ID");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        public final static Property SocialLevel = new Property(5, String.class, "socialLevel", false, "SOCIAL_LEVEL");
        public final static Property ServiceLevel = new Property(6, String.class, "serviceLevel", false, "SERVICE_LEVEL");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"TITLE\" TEXT,"
                + "\"SUBTITLE\" TEXT,"
                + "\"AVATAR_ID\" TEXT,"
                + "\"TAG\" TEXT,"
                + "\"SOCIAL_LEVEL\" TEXT,"
                + "\"SERVICE_LEVEL\" TEXT);");
    }
}
