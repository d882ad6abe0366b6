/*
 * Implements the DataBase interface on the platform android.database.sqlite.SQLiteDatabase by
 * forwarding each call directly to the handle that a subclass returns from getDatabase(). Unlike
 * the SQLCipher variant, the query methods call the database themselves, and errors in replace2
 * are handled by the platform's replace() rather than by a catch here.
 */
package com.lanrilor.storage.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * This is abstract contains the SQLites default implementation of the DataBase Interface.
 * To provide an implementation for as specific type of DataBase define the methods that are specific to
 *     the database and inherit all other common database methods from this implementation.
 */
public abstract class AbstractSqliteDB implements DataBase {

    @Override
    public int getVersion2() {
        return getDatabase().getVersion();
    }

    @Override
    public void execSQL3(String sql) throws SQLException {
        getDatabase().execSQL(sql);
    }

    /**
     * Values in bindArgs fill the ? placeholders in order, e.g. "UPDATE t SET n = ? WHERE id = ?"
     * with {3, 7}.
     */
    @Override
    public void execSQL2(String sql, Object[] bindArgs) throws SQLException {
        getDatabase().execSQL(sql, bindArgs);
    }

    @Override
    public Cursor query2(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return getDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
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
     * The platform replace() catches SQLException itself and returns -1, so this method keeps the
     * DataBase contract of -1 on error without a try block here.
     */
    @Override
    public long replace2(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().replace(table, nullColumnHack, values);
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
     * endTransaction2; without it, endTransaction2 rolls back.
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
     * Each operation calls this again, so the subclass must return an open database every time.
     */
    protected abstract SQLiteDatabase getDatabase();
}
