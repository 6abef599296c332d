package com.syvero.toon.common.dao;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the managers that work on the user's encrypted database (ToonEncryDB). Each table
 * belongs to a DAO class under com.syvero.toon.common.dao.entity that names its columns in
 * Properties and makes its table with a static createTable(SQLiteDatabase, boolean), as greenDAO's
 * generated DAOs do; getDatabase makes that table the first time a DAO is used on a database.
 */
public abstract class BaseDao {

    private SQLiteDatabase mDatabase;

    private final Set<Class<?>> mTablesMade = new HashSet<>();

    /**
     * Connects to the signed-in user's database; when it is another database than before (first
     * call, another user, or closed at logout), initAccess runs again.
     */
    public void connectionToonDB() {
        SQLiteDatabase database = ToonEncryDB.getDatabase();
        if (database != mDatabase) {
            mDatabase = database;
            mTablesMade.clear();
            initAccess();
        }
    }

    /**
     * @param daoClass the DAO class of the table to work on
     * @return the connected database, holding that DAO's table
     */
    protected SQLiteDatabase getDatabase(Class<?> daoClass) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            connectionToonDB();
        }
        if (!mTablesMade.contains(daoClass)) {
            try {
                daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class).invoke(null, mDatabase, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no table for " + daoClass.getName(), e);
            }
            mTablesMade.add(daoClass);
        }
        return mDatabase;
    }

    /**
     * Updates the table's rows that match the where clause with the values; when none matches,
     * inserts the values as a new row, so they should hold the row's key columns too.
     */
    protected static void upsert(SQLiteDatabase db, String table, ContentValues values, String whereClause,
                                 String[] whereArgs) {
        if (db.update(table, values, whereClause, whereArgs) == 0) {
            db.insert(table, null, values);
        }
    }

    /**
     * Runs after connecting to a database, for a manager to set up what it needs on it.
     */
    public abstract void initAccess();
}
