package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "my_group" of the encrypted user database: which of the user's cards is in which group
 * (read and written by FeedGroupProvider), one row per group and card, with the card's role in it
 * (PermissionType "1" member, "2" leader) and the group's title, subtitle, avatar and tag for
 * lists and searches.
 */
public class MyGroupDao {

    public static final String TABLENAME = "my_group";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedId = new Property(1, String.class, "feedId", false, "FEED_ID");
        public final static Property CardFeedId = new Property(2, String.class, "cardFeedId", false, "CARD_FEED_ID");
        public final static Property PermissionType = new Property(3, String.class, "permissionType", false, "PERMISSION_TYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(5, String.class, "subtitle", false, "SUBTITLE");
        public final static Property AvatarId = new Property(6, String.class, "avatarId", false, "AVATAR_ID");
        public final static Property Tag = new Property(7, String.class, "tag", false, "TAG");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"FEED_ID\" TEXT,"
                + "\"CARD_FEED_ID\" TEXT,"
                + "\"PERMISSION_TYPE\" TEXT,"
                + "\"TITLE\" TEXT,"
                + "\"SUBTITLE\" TEXT,"
                + "\"AVATAR_ID\" TEXT,"
                + "\"TAG\" TEXT,"
                + "UNIQUE (\"FEED_ID\", \"CARD_FEED_ID\"));");
    }
}
