/*
 * Names the EMOJI_GROUP table and its columns and creates it on a SQLCipher database. The first
 * number of each Property follows the column order of the createTable statement, so adding or
 * moving a column means changing both.
 */
package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "EMOJI_GROUP" of the encrypted user database: the user's emoji packs (EmojiGroup), one
 * row per pack id.
 */
public class EmojiGroupDao {

    public static final String TABLENAME = "EMOJI_GROUP";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * This is the primary key (flag true). It maps to the AUTOINCREMENT "_id" column, so
         * SQLite picks the value when a row is inserted without one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackId = new Property(1, String.class, "packId", false, "PACK_ID");
        public final static Property PackName = new Property(2, String.class, "packName", false, "PACK_NAME");
        public final static Property PackIntro = new Property(3, String.class, "packIntro", false, "PACK_INTRO");
        public final static Property PackIconUrl = new Property(4, String.class, "packIconUrl", false, "PACK_ICON_URL");
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
        public final static Property IsShow = new Property(6, Short.class, "isShow", false, "IS_SHOW");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // PACK_ID is UNIQUE, so a second row with the same pack id fails the insert, although
        // SQLite still lets several rows have a null pack id.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"PACK_ID\" TEXT UNIQUE,"
                + "\"PACK_NAME\" TEXT,"
                + "\"PACK_INTRO\" TEXT,"
                + "\"PACK_ICON_URL\" TEXT,"
                + "\"SORT\" INTEGER,"
                + "\"IS_SHOW\" INTEGER);");
    }
}
