/*
 * Describes the EMOJI_DETAIL table: eleven Property entries give each column's ordinal, Java type,
 * property name, key flag and column name, and createTable builds the CREATE TABLE statement with
 * the columns in ordinal order. Ordinals 1 to 10 match the ten fields of EmojiDetail; the _id
 * column of ordinal 0 has no field there.
 */
package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "EMOJI_DETAIL" of the encrypted user database: the emojis (EmojiDetail) of the user's
 * packs, one row per pack id and emoji id.
 */
public class EmojiDetailDao {

    public static final String TABLENAME = "EMOJI_DETAIL";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackId = new Property(1, String.class, "packId", false, "PACK_ID");
        public final static Property EmojiId = new Property(2, String.class, "emojiId", false, "EMOJI_ID");
        public final static Property EmojiName = new Property(3, String.class, "emojiName", false, "EMOJI_NAME");
        public final static Property EmojiIcon = new Property(4, String.class, "emojiIcon", false, "EMOJI_ICON");
        public final static Property EmojiIconId = new Property(5, String.class, "emojiIconId", false, "EMOJI_ICON_ID");
        public final static Property EmojiIconUrl = new Property(6, String.class, "emojiIconUrl", false, "EMOJI_ICON_URL");
        public final static Property EmojiGif = new Property(7, String.class, "emojiGif", false, "EMOJI_GIF");
        public final static Property EmojiGifId = new Property(8, String.class, "emojiGifId", false, "EMOJI_GIF_ID");
        public final static Property EmojiGifUrl = new Property(9, String.class, "emojiGifUrl", false, "EMOJI_GIF_URL");
        /**
         * Sort is the emoji's place within its pack and is stored as INTEGER, so ordering by it
         * sorts numerically rather than as text.
         */
        public final static Property Sort = new Property(10, Integer.class, "sort", false, "SORT");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // No UNIQUE clause is declared, so one row per pack id and emoji id holds only if writers
        // keep it; with ifNotExists false the statement fails on an existing table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"PACK_ID\" TEXT,"
                + "\"EMOJI_ID\" TEXT,"
                + "\"EMOJI_NAME\" TEXT,"
                + "\"EMOJI_ICON\" TEXT,"
                + "\"EMOJI_ICON_ID\" TEXT,"
                + "\"EMOJI_ICON_URL\" TEXT,"
                + "\"EMOJI_GIF\" TEXT,"
                + "\"EMOJI_GIF_ID\" TEXT,"
                + "\"EMOJI_GIF_URL\" TEXT,"
                + "\"SORT\" INTEGER);");
    }
}
