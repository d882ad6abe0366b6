/*
 * Forwards each SqlDatabase call directly to the platform SQLiteDatabase returned by the
 * subclass's getDatabase, fetching it again on every call. Unlike the SQLCipher wrapper, it has no
 * null guard. Every method therefore needs getDatabase to return a database, and a null one throws
 * NullPointerException.
 */
package app.dbkey;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("PMD.LinguisticNaming")
public abstract class AbstractSqliteDatabase implements SqlDatabase {
    public AbstractSqliteDatabase() {
    }

    @Override
    public void execSQL(String query) throws SQLException {
        getDatabase().execSQL(query);
    }

    @Override
    public void execSQL(String query, Object[] args) throws SQLException {
        getDatabase().execSQL(query, args);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrReplace(String table, String nullColumnHack, ContentValues initialValues) {
        // replace is the platform shorthand for an insert with CONFLICT_REPLACE, returning the new
        // row id or -1 on error.
        return getDatabase().replace(table, nullColumnHack, initialValues);
    }

    @Override
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    @Override
    public int update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public void close() {
        getDatabase().close();
    }

    @Override
    public Cursor queryWithLimit(String table, String[] columns, String selection,
            String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
    }

    /**
     * Returns the database object.
     */
    abstract public SQLiteDatabase getDatabase();

    @Override
    public void endTransaction() {
        // endTransaction commits only if setTransactionSuccessful was called since the matching
        // beginTransaction; otherwise it rolls back.
        getDatabase().endTransaction();
    }

    @Override
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit) {
        return getDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy,
                having,
                orderBy, limit);
    }

    @Override
    public int getVersion() {
        return getDatabase().getVersion();
    }

    @Override
    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    @Override
    public boolean isOpen() {
        // When getDatabase yields null, this throws instead of returning false.
        return getDatabase().isOpen();
    }
}
