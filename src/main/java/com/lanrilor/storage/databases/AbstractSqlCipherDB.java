/*
 * Implements the DataBase interface on top of SQLCipher by forwarding each call to the encrypted
 * SQLiteDatabase that a subclass returns from getDatabase(). No handle is cached here: every
 * method calls getDatabase() again, so the subclass decides which connection each operation uses
 * and whether it is open. The three interface query methods delegate to the public queryCursor
 * variants, whose net.sqlcipher.Cursor results are handed back as android.database.Cursor.
 * replace2 is the only method that catches failures; every other method lets the library's
 * exceptions reach the caller.
 */
package com.lanrilor.storage.databases;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.storage.PreferenceErrorListener;
import util.ErrorReporter;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * This is abstract contains the SQLCiphers implementation of the DataBase Interface.
 * To provide an implementation for as specific type of DataBase define the methods that are specific to
 *     the database and inherit all other common database methods from this implementation.
 */
public abstract class AbstractSqlCipherDB implements DataBase {

    @Override
    public int getVersion2() {
        return getDatabase().getVersion();
    }

    @Override
    public void execSQL3(String sql) throws SQLException {
        getDatabase().execSQL(sql);
    }

    /**
     * Values in bindArgs fill the ? placeholders in order, e.g. "DELETE FROM t WHERE id = ?" with
     * {5} deletes the row whose id is 5.
     */
    @Override
    public void execSQL2(String sql, Object[] bindArgs) throws SQLException {
        getDatabase().execSQL(sql, bindArgs);
    }

    @Override
    public Cursor query2(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return queryCursor(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryCursorWithLimit(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryCursorDistinct(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public int update2(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public long insert2(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public int delete2(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Replace is an INSERT OR REPLACE: an existing row that clashes with the new values on a
     * unique constraint is deleted and the new row is inserted.
     */
    @Override
    public long replace2(String table, String nullColumnHack, ContentValues values) {
        long result;
        // Any exception, not only SQLException, is caught here, so callers never see a throw and
        // must check for -1 instead, as the DataBase contract describes.
        try {
            result = getDatabase().insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            result = -1;
            // Without an SDK context the failure is not reported, and the -1 return is the only
            // sign that it happened.
            if (SDKContextManager.getInstance().getContext() != null) {
                // The message carries the table name and the exception text but leaves out the row
                // values.
                ErrorReporter.report(SDKContextManager.getInstance().getContext().getApplicationContext(), PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "Error inserting <redacted values> into " + table + " : " + e.getMessage());
            }
        }
        return result;
    }

    @Override
    public boolean isOpen2() {
        return getDatabase().isOpen();
    }

    @Override
    public void close2() {
        getDatabase().close();
    }

    /**
     * A transaction is committed only if setTransactionSuccessful2 is called before
     * endTransaction2; otherwise endTransaction2 rolls it back, so the two calls must come in that
     * order.
     */
    @Override
    public void beginTransaction2() {
        getDatabase().beginTransaction();
    }

    @Override
    public void endTransaction2() {
        getDatabase().endTransaction();
    }

    @Override
    public void setTransactionSuccessful2() {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * Called again by every operation, so it must return a usable open database each time.
     */
    protected abstract SQLiteDatabase getDatabase();

    /**
     * Null arguments take the query defaults: null columns returns all columns, and a null
     * selection matches every row.
     */
    public net.sqlcipher.Cursor queryCursor(final String table,
                                            final String[] columns,
                                            final String selection,
                                            final String[] selectionArgs,
                                            final String groupBy,
                                            final String having,
                                            final String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * limit is an SQL LIMIT clause such as "10", or "5,10", which skips 5 rows and returns 10.
     */
    public net.sqlcipher.Cursor queryCursorWithLimit(final String table,
                                                     final String[] columns,
                                                     final String selection,
                                                     final String[] selectionArgs,
                                                     final String groupBy,
                                                     final String having,
                                                     final String orderBy,
                                                     final String limit) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * When distinct is true, duplicate result rows are dropped before the limit is applied.
     */
    public net.sqlcipher.Cursor queryCursorDistinct(final boolean distinct,
                                                    final String table,
                                                    final String[] columns,
                                                    final String selection,
                                                    final String[] selectionArgs,
                                                    final String groupBy,
                                                    final String having,
                                                    final String orderBy,
                                                    final String limit) {
        return getDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
