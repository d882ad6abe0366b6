/*
 * Implements ProviderDatabase by forwarding each call, with the same arguments, to a wrapped
 * Android SQLiteDatabase held in one field. Transactions follow the platform order:
 * beginTransaction first, then setTransactionSuccessful once the work is done, then
 * endTransaction. endTransaction commits only when the transaction was marked successful and rolls
 * it back otherwise.
 */
package com.jalvidor.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteProviderDatabase implements ProviderDatabase {

    private SQLiteDatabase database;

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues initialValues) {
        return database.insert(table, nullColumnHack, initialValues);
    }

    /**
     * Uses the SQLiteDatabase query overload that takes a distinct flag, so passing true removes
     * duplicate rows from the result.
     */
    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(tableName,values,whereClause,whereArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * The same kind of query, with no distinct flag and no limit.
     */
    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, sortOrder);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    /**
     * Behaves like queryDistinct with distinct fixed to false.
     */
    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }


    @Override
    public String getPath() {
        return database.getPath();
    }

    /**
     * Binds the objects, in order, to the statement's placeholders, so values are passed without
     * being built into the SQL text.
     */
    @Override
    public void execSqlWithArgs(String sql, Object[] object) {
        database.execSQL(sql, object);
    }

}
