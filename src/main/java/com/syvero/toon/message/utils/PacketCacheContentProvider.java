/*
 * Exposes the packet_cache table of the PacketDBCache database to other components as a content
 * provider. UriMatcher sorts each URI into either the whole-table form or a single-row form ending
 * in a numeric id. For the single-row form, whereWithId and argsWithId place a rowid condition in
 * front of the caller's selection. Query, insert, update and delete each call openDB to get a
 * writable database from the helper created in onCreate. Changes are announced to observers
 * through the application ContentResolver.
 */
package com.syvero.toon.message.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.syvero.toon.core.utils.AppContextUtils;
import com.solvotec.im.utils.PacketDBCache;

public class PacketCacheContentProvider extends ContentProvider {

    public static final String PATH_MULTIPLE = "packet_cache";//contentprovider的地址
    public static final int MULTIPLE_PACKET_CODE = 1;//contentprovider 多条数据的查询
    public static final String PATH_SINGLE = "packet_cache/#";//contentprovider的地址
    public static final int SINGLE_PACKET_CODE = 2;//contentprovider 单条数据的查询
    public static final String AUTHORITY = "com.syvero.jiaoyutoon.pack.cache.provider";//contentprovider的地址前缀
    public static final String MIME_TYPE_SINGLE = "vnd.android.cursor.item/vnd.cache.packet";
    public static final String MIME_TYPE_MULTIPLE = "vnd.android.cursor.dir/vnd.cache.packet";

    /**
     * Base URI for the whole table; insert appends the new row id to it to build the URI it
     * returns.
     */
    public static final String CONTENT_URI_STRING = "content://" + AUTHORITY + "/" + PATH_MULTIPLE;

    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_STRING);

    private static final UriMatcher mUriMatcher;

    private static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
    private static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
    private static final String MIME_ITEM = "vnd.cache.packet";


    /**
     * Database handle from the helper, reassigned by openDB before each operation and cleared by
     * closeDB.
     */
    private SQLiteDatabase database;

    private PacketDBCache.DatabaseHelper mDBHelper;

    private void openDB() {
        if (mDBHelper != null) {
            database = mDBHelper.getWritableDatabase();
        }
    }

    private void closeDB() {
        if (database != null) {
            database.close();
            database = null;
        }

        if (mDBHelper != null) {
            mDBHelper.close();
            mDBHelper = null;
        }
    }

    /**
     * Puts the rowid test first and wraps the caller's selection in parentheses, so an OR inside
     * it cannot escape the id condition. For example, type = ? becomes rowid = ? AND (type = ?).
     */
    private static String whereWithId(String selection) {
        return TextUtils.isEmpty(selection) ? "rowid = ?" : "rowid = ? AND (" + selection + ")";
    }

    /**
     * Builds the argument array that matches whereWithId: the id parsed from the URI goes first,
     * followed by the caller's arguments. For a URI ending in /7 with arguments ["1"], the result
     * is ["7", "1"].
     */
    private static String[] argsWithId(Uri uri, String[] selectionArgs) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, PATH_MULTIPLE, MULTIPLE_PACKET_CODE);
        mUriMatcher.addURI(AUTHORITY, PATH_SINGLE, SINGLE_PACKET_CODE);
    }

    @Override
    public boolean onCreate() {
        // Only creates the helper; the database itself is opened by openDB when an operation runs.
        mDBHelper = new PacketDBCache.DatabaseHelper(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();  //条件构造器
        sqLiteQueryBuilder.setTables("packet_cache");
        // An unmatched URI throws before the database is opened.
        switch (mUriMatcher.match(uri)) {
            case SINGLE_PACKET_CODE:
                selection = whereWithId(selection);
                selectionArgs = argsWithId(uri, selectionArgs);
                break;
            case MULTIPLE_PACKET_CODE:
                break;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }

        openDB();
        // Group-by and having are not used, and the cursor is handed back open for the caller to
        // close.
        Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String type;
        switch (mUriMatcher.match(uri)) {
            case MULTIPLE_PACKET_CODE:
                type = MIME_TYPE_MULTIPLE;
                break;
            case SINGLE_PACKET_CODE:
                type = MIME_TYPE_SINGLE;
                break;
            default:
                throw new IllegalArgumentException("getType unknown uri:" + uri);
        }
        return type;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long id;
        Uri result = null;

        openDB();
        // Inserts into packet_cache whatever the URI is, since insert does not match it.
        id = NBSSQLiteInstrumentation.insert(database, "packet_cache", null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException here.
        if (id <= 0)
            throw new SQLException("failed to insert: " + uri);

        result = ContentUris.withAppendedId(CONTENT_URI, id);

        Context context = AppContextUtils.getAppContext();
        // Observers are notified on the new row's URI, not on the URI passed in.
        context.getContentResolver().notifyChange(result, null);


        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        openDB();

        switch (mUriMatcher.match(uri)) {
            case SINGLE_PACKET_CODE:
                selection = whereWithId(selection);
                selectionArgs = argsWithId(uri, selectionArgs);
            // Reached by fall-through from the single-row case, with the rowid condition already
            // added.
            case MULTIPLE_PACKET_CODE:
                int count = NBSSQLiteInstrumentation.delete(database, "packet_cache", selection, selectionArgs);
                Context context = AppContextUtils.getAppContext();
                // Notification uses the request URI, so a single-row delete reports that row's URI
                // rather than the table URI.
                context.getContentResolver().notifyChange(uri, null);
                return count;
            default:
                throw new IllegalArgumentException("unknown uri:" + uri);
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        openDB();
        switch (mUriMatcher.match(uri)) {
            case SINGLE_PACKET_CODE:
                selection = whereWithId(selection);
                selectionArgs = argsWithId(uri, selectionArgs);
            // Same fall-through as delete: single-row updates arrive here with the id condition in
            // front.
            case MULTIPLE_PACKET_CODE:
                int count = NBSSQLiteInstrumentation.update(database, "packet_cache", values, selection, selectionArgs);
                Context context = AppContextUtils.getAppContext();
                context.getContentResolver().notifyChange(uri, null);
                return count;
            default:
                throw new IllegalArgumentException("unknown uri: " + uri);
        }
    }
}
