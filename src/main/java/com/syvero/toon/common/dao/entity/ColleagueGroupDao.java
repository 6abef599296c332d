/*
 * Describes the colleague_group table: each Property gives a column's ordinal, Java type, property
 * name, key flag and column name, and createTable issues the matching CREATE TABLE.
 */
package com.syvero.toon.common.dao.entity;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.Property;

/**
 * Table "colleague_group" of the encrypted user database: the colleague groups (departments) of
 * the user's organisations.
 */
public class ColleagueGroupDao {

    public static final String TABLENAME = "colleague_group";

    /**
     * The columns of the table.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        /**
         * Declared Long, stored as INTEGER; the column order in createTable follows these
         * ordinals.
         */
        public final static Property ComId = new Property(3, Long.class, "comId", false, "COM_ID");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists; true makes it
        // a no-op then.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"GROUP_ID\" TEXT,"
                + "\"GROUP_NAME\" TEXT,"
                + "\"COM_ID\" INTEGER);");
    }
}
