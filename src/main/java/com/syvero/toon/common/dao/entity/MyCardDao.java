package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "my_card" of the encrypted user database: the signed-in user's own cards (read and
 * written by FeedCardProvider), one row per feed id. Type is the kind of card ("0" personal,
 * "1" staff, "2" organisation), UseStatus "1" while the card is in use.
 */
public class MyCardDao {

    public static final String TABLENAME = "my_card";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedId = new Property(1, String.class, "feedId", false, "FEED_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
        public final static Property AvatarId = new Property(5, String.class, "avatarId", false, "AVATAR_ID");
        public final static Property Tag = new Property(6, String.class, "tag", false, "TAG");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property UseStatus = new Property(8, String.class, "useStatus", false, "USE_STATUS");
        public final static Property LbsStatus = new Property(9, String.class, "lbsStatus", false, "LBS_STATUS");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"FEED_ID\" TEXT UNIQUE,"
                + "\"USER_ID\" TEXT,"
                + "\"TITLE\" TEXT,"
                + "\"SUBTITLE\" TEXT,"
                + "\"AVATAR_ID\" TEXT,"
                + "\"TAG\" TEXT,"
                + "\"VERSION\" TEXT,"
                + "\"USE_STATUS\" TEXT,"
                + "\"LBS_STATUS\" TEXT,"
                + "\"TYPE\" TEXT);");
    }
}
