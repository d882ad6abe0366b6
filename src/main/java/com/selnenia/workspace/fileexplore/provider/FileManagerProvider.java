package com.selnenia.workspace.fileexplore.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.provider.NoMainThreadContentProvider;

import my.DatabaseHelperContract;
import app.dbkey.SqlDatabase;

import net.zetetic.database.DatabaseUtils;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import helper.FileManagerOpenHelper;

import static logging.Logger.LOGD;
import static logging.Logger.LOGE;

/**
 * Provider for storing attachment and other files related information
 *
 */
public class FileManagerProvider extends NoMainThreadContentProvider {

    /**
     * The cipher key upgrade in FileManagerUpgradeReceiver hard-codes this same authority string
     * in its applyBatch calls, so the two must stay equal.
     */
    public static final String DATABASE_NAME = "FileManager.db";
    public static final String QUERY_PARAM_LIMIT = "limit";
    public static final String QUERY_PARAM_DISTINCT = "distinct";
    @NonNull
    public static final String AUTHORITY = "com.jalvidor.email.filemanagerprovider";

    public static final int MATCH_FILES = 1;
    public static final int MATCH_FILE_ID = 2;

    @Keep
    public static final String TAG = LogTags.prefixTag("FileMgrProvider");

    /**
     * Provider content uri for AWDbFile entries
     */
    @NonNull
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Guards the lazy open of the shared database field, so concurrent calls open it only once.
     */
    public static final Object DATABASE_LOCK = new Object();
    @Keep
    public SqlDatabase database;

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Runs from onCreate. Until then the matcher matches nothing, so every query, insert, update
     * and delete throws IllegalArgumentException.
     */
    public static void registerUris(){
        synchronized (URI_MATCHER) {
            URI_MATCHER.addURI(AUTHORITY, "files", MATCH_FILES);
            URI_MATCHER.addURI(AUTHORITY, "files/#", MATCH_FILE_ID);
        }
    }

    /**
     * Returns a writable database from the open helper, or null when there is no context.
     */
    @Override
    @Nullable
    public SqlDatabase getDatabase() {
        final Context context = getContext();
        if (context == null) {
            return null;
        }

        // Unlike getOrOpenDatabase, this neither reads nor sets the cached database field and has
        // no retry on open failure.
        return createOpenHelper(context).getDatabase();
    }

    /**
     * Deletes one or more entries from the files table.
     * @param uri the URI of the entry to be deleted
     * @param selection An optional restriction to apply to rows when deleting.
     * @param selectionArgs You may include question marks in selection, which will be replaced by the values from
     *                      selectionArgs, in order that they appear in the selection.
     * @return the number of entries deleted.
     */
    @Override
    public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        enforceNotOnMainThread();

        final Context context = getContext();
        if (context == null) {
            return 0;
        }

        // Errors from opening the database are not caught here and reach the caller.
        final SqlDatabase database = getOrOpenDatabase(context);

        final int match = URI_MATCHER.match(uri);
        int count = 0;
        switch (match) {
            case MATCH_FILE_ID:
                // The id condition is ANDed after the caller's selection, so the id argument is
                // appended last. Example: selection "name=?", args ["a"] and uri files/7 give args
                // ["a", "7"].
                final String where = DatabaseUtils.concatenateWhere(selection, "files._id=?");
                final String[] whereArgs = appendArgs(selectionArgs,
                        new String[]{Long.toString(ContentUris.parseId(uri))});
                try {
                    count = database.delete("files", where, whereArgs);
                } catch (SQLiteException e) {
                    LOGE(TAG, e, "Exception while deleting files id");
                }
                break;
            case MATCH_FILES:
                try {
                    count = database.delete("files", selection, selectionArgs);
                } catch (SQLiteException e) {
                    LOGE(TAG, e, "Exception while deleting files uri");
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Observers are notified only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Appends new elements to current array of string.
     * @param originalValues The original array.
     * @param newValues the new array.
     * @return the appended array.
     */
    public final String[] appendArgs(String[] originalValues, String[] newValues) {
        // Null or empty original args return newValues itself rather than a copy. Example:
        // ["a","b"] plus ["7"] gives ["a","b","7"].
        final String[] argsMerged;
        if (originalValues == null || originalValues.length == 0) {
            argsMerged = newValues;
        } else {
            argsMerged = new String[originalValues.length + newValues.length];
            System.arraycopy(originalValues, 0, argsMerged, 0, originalValues.length);
            System.arraycopy(newValues, 0, argsMerged, originalValues.length, newValues.length);
        }
        return argsMerged;
    }

    @Keep
    @NonNull
    public SqlDatabase getOrOpenDatabase(@NonNull final Context context) {

        SqlDatabase db;
        synchronized (DATABASE_LOCK) {
            // The database is opened once and reused by all later calls until the field is
            // cleared.
            if (database == null) {
                try {
                    database = createOpenHelper(context).getDatabase();
                } catch (SQLiteException e1) {
                    // Only this specific open failure is retried, once, after the helper instance
                    // is reset. An error on the retry, or any other SQLiteException, reaches the
                    // caller.
                    if (e1.getMessage() != null && e1.getMessage()
                            .contains("unable to close due to unfinalized statements or unfinished backups")) {
                        resetDatabase();
                        database = createOpenHelper(context).getDatabase();
                    } else {
                        throw e1;
                    }
                }
            }
            db = database;
        }
        return db;
    }

    @Keep
    @NonNull
    public DatabaseHelperContract createOpenHelper(@NonNull final Context context) {
        return FileManagerOpenHelper.getInstance(context, getDatabaseName());
    }

    /**
     * Returns the MIME type of the AWDbFile referenced by this uri.
     */
    @Override
    public @Nullable String getType(@NonNull final Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_FILES:
                return "vnd.android.cursor.dir/awdbfile";
            case MATCH_FILE_ID:
                return "vnd.android.cursor.item/awdbfile";
            default:
                // An unknown URI yields an empty string, not null.
                return "";
        }
    }

    @NonNull
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    /**
     * Inserts an entry into the files table using the provided URI and values.
     * @param uri the uri in which the entry has to be inserted
     * @param values the values
     *
     * @return the uri of the inserted row on success and the uri with id -1 when an exception occurred during
     * insertion.
     */
    @Override
    public @Nullable Uri insert(@NonNull final Uri uri, final ContentValues values) {

        enforceNotOnMainThread();

        final Context context = getContext();
        if (context == null) {
            return null;
        }

        final SqlDatabase database = getOrOpenDatabase(context);

        final int match = URI_MATCHER.match(uri);
        // Id 0 is only a placeholder; every path that reaches the return replaces it.
        Uri resultUri = ContentUris.withAppendedId(uri, 0);
        long id = 0;

        try {
            switch (match) {
                case MATCH_FILES:
                     id = database.insert("files", null, values);
                         resultUri = ContentUris.withAppendedId(uri, id);
                    // Ids of 0 or below count as a failed insert. The uri still carries that id
                    // and no change is notified.
                    if (id > 0) {
                        getContext().getContentResolver().notifyChange(resultUri, null);
                    } else {
                        LOGD(TAG, "Failed to insert into " + uri);
                    }
                    break;
                default:
                    // Item uris (files/#) are rejected here too; only the collection uri accepts
                    // inserts. This exception is not an SQLException, so it escapes the catch
                    // below.
                    throw new IllegalArgumentException("Unsupported uri: " + uri);
            }
        } catch (SQLException e) {
            // failure inserting
            LOGE(TAG, e, "Failure inserting into db");
            // A database exception is reported to the caller as a uri ending in -1 instead of
            // being thrown.
            return ContentUris.withAppendedId(uri, -1);
        }

        return resultUri;
    }

    @Keep
    public void resetDatabase() {
        FileManagerOpenHelper.resetInstance();
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        final Context context = getContext();
        if (context == null) {
            return false;
        }
        // Registration happens only when a context exists. Returning false leaves the matcher
        // empty.
        registerUris();
        return true;
    }

    /**
     * Query the cursor and return the Result Cursor .
     * @param uri The URI to query. This will be the full URI sent by the client;
     * if the client is requesting a specific record, the URI will end in a record number
     * that the implementation should parse and add to a WHERE or HAVING clause, specifying
     * that _id value.
     * @param projection The list of columns to put into the cursor. If
     * null all columns are included.
     * @param selection A selection criteria to apply when filtering rows.
     * If null then all rows are included.
     * @param selectionArgs You may include question marks in selection, which will be replaced by the values from
     *                      selectionArgs, in order that they appear in the selection.
     * @param sortOrder How the rows in the cursor should be sorted.
     * If null then the provider is free to define the sort order.
     */
    @Override
    public @Nullable Cursor query(@NonNull final Uri uri, final String[] projection, final String selection,
                                  final String[] selectionArgs, final String sortOrder) {
        enforceNotOnMainThread();
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        // The limit is passed through as given. DISTINCT is applied only for the value "true" (any
        // case) and only on the collection uri; item queries ignore it.
        final String limit = uri.getQueryParameter(QUERY_PARAM_LIMIT);
        final boolean distinct = Boolean.TRUE.toString()
                .equalsIgnoreCase(uri.getQueryParameter(QUERY_PARAM_DISTINCT));
        final SqlDatabase database = getOrOpenDatabase(context);

        final int match = URI_MATCHER.match(uri);
        final Cursor cursor;
        switch (match) {
            case MATCH_FILES:
                cursor = database.queryDistinct(distinct, "files", projection, selection, selectionArgs,
                        null, null, sortOrder, limit);
                break;
            case MATCH_FILE_ID:
                final String where = DatabaseUtils.concatenateWhere(selection, "files._id=?");
                final String[] whereArgs = appendArgs(selectionArgs,
                        new String[]{Long.toString(ContentUris.parseId(uri))});
                cursor = database.queryWithLimit("files", projection, where, whereArgs,  null, null,
                        sortOrder, limit);
                break;
            default:
                throw new IllegalArgumentException("Illegal URI : " + uri);
        }
        if (cursor != null) {
            // The cursor is tied to the request uri, so notifyChange calls from insert, update and
            // delete can trigger a re-query.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Updates an entry into specified cursor referenced by given URI. This method
     * returns the number of rows updated. This parameter could be 0 on a update that
     * didn't find any matching rows.
     * @param uri The URI to query. This will be the full URI sent by the client;
     * if the client is requesting a specific record, the URI will end in a record number
     * that the implementation should parse and add to a WHERE or HAVING clause, specifying
     * that _id value.
     * @param values  A set of column_name/value pairs to update in the database.
     * This must not be null.
     * @param selection An optional filter to match rows to update.
     * @param selectionArgs You may include question marks in selection, which will be replaced by the values from
     *                      selectionArgs, in order that they appear in the selection.
     *
     * @return the number of rows updated.
     */
    @Override
    public int update(@NonNull final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        enforceNotOnMainThread();

        final Context context = getContext();
        if (context == null) {
            return 0;
        }

        final SqlDatabase database = getOrOpenDatabase(context);

        int count;

        final int match = URI_MATCHER.match(uri);
        switch (match) {
            case MATCH_FILES:
                // Unlike delete, database errors here are not caught and reach the caller.
                count = database.update("files", values, selection, selectionArgs);
                break;
            case MATCH_FILE_ID:
                final String where = DatabaseUtils.concatenateWhere(selection, "files._id=?");
                final String[] whereArgs = appendArgs(selectionArgs,
                        new String[] {Long.toString(ContentUris.parseId(uri))});
                count = database.update("files",
                        values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
