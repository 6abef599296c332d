package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "contact_friend" of the encrypted user database: the contacts of each of my cards
 * (myFeedId), one row per contact card (feedId) with what the contact list shows of it. Type
 * is "1" for a friend, "2" for a service and "6" for a customer; isVip is "1" for a VIP friend.
 */
public class ContactFriendDao {

    public static final String TABLENAME = "contact_friend";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyFeedId = new Property(1, String.class, "myFeedId", false, "MY_FEED_ID");
        public final static Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
        public final static Property AvatarId = new Property(5, String.class, "avatarId", false, "AVATAR_ID");
        public final static Property Tag = new Property(6, String.class, "tag", false, "TAG");
        public final static Property Sex = new Property(7, String.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property SocialLevel = new Property(9, String.class, "socialLevel", false, "SOCIAL_LEVEL");
        public final static Property ServiceLevel = new Property(10, String.class, "serviceLevel", false, "SERVICE_LEVEL");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property RemarkName = new Property(12, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property IsVip = new Property(13, String.class, "isVip", false, "IS_VIP");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"MY_FEED_ID\" TEXT,"
                + "\"FEED_ID\" TEXT,"
                + "\"TITLE\" TEXT,"
                + "\"SUBTITLE\" TEXT,"
                + "\"AVATAR_ID\" TEXT,"
                + "\"TAG\" TEXT,"
                + "\"SEX\" TEXT,"
                + "\"BIRTHDAY\" TEXT,"
                + "\"SOCIAL_LEVEL\" TEXT,"
                + "\"SERVICE_LEVEL\" TEXT,"
                + "\"TYPE\" TEXT,"
                + "\"REMARK_NAME\" TEXT,"
                + "\"IS_VIP\" TEXT);");
    }
}
