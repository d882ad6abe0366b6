/*
 * Adapts a SQLCipher SQLiteDatabase to the ProviderDatabase interface, so callers depend only on
 * ProviderDatabase, ProviderStatement and ProviderSQLiteTransactionListener and never on SQLCipher
 * types. Most methods forward their arguments unchanged to the wrapped handle and return its
 * result. A few also translate types: transaction listeners are adapted into SQLCipher listeners,
 * compiled statements are wrapped in SQLiteCipherProviderStatement, and single-value and row-count
 * queries go through SQLCipher's DatabaseUtils. Apart from the handle the wrapper keeps no state
 * of its own, so opening, closing, locking and transaction nesting all follow the wrapped
 * database. getDatabase exposes that handle to SQLCipherProviderQueryBuilder.
 */
package com.jalvidor.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;
import java.util.Map;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteTransactionListener;

/**
 * SQLCipher implementation for {@link ProviderDatabase}. For API documentation see {@link ProviderDatabase}.
 */
public class SQLCipherProviderDatabase implements ProviderDatabase {

    /**
     * The single handle that every method forwards to. References, locks and open or closed state
     * all live on this handle, and the wrapper adds none of its own.
     */
    private SQLiteDatabase database;

    /**
     * The handle is stored exactly as given and is neither opened nor checked here. Every later
     * call acts on whatever state the caller's database is in at that moment.
     */
    public SQLCipherProviderDatabase(final SQLiteDatabase database) {
        this.database = database;
    }

    /* Database Reading Methods*/
    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    /**
     * Deprecated members are forwarded exactly like the rest. The annotation here mirrors the one
     * on the interface.
     */
    @Override
    @Deprecated
    public boolean isDbLockedByOtherThreads() {
        return database.isDbLockedByOtherThreads();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return database.needUpgrade(newVersion);
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public long getMaximumSize() {
        return database.getMaximumSize();
    }

    @Override
    public void setPageSize(final long size) {
        database.setPageSize(size);
    }

    @Override
    public long getPageSize() {
        return database.getPageSize();
    }

    @Override
    public void setVersion(final int version) {
        database.setVersion(version);
    }

    /**
     * Unlike setPageSize, this returns the value reported by the library after applying the
     * requested size.
     */
    @Override
    public long setMaximumSize(long size) {
        return database.setMaximumSize(size);
    }

    /* Transactions Support */

    @Override
    public void beginTransaction() {
        // Calls nest on the wrapped database. Each beginTransaction needs a matching
        // endTransaction, normally in a finally block, and only a setTransactionSuccessful made
        // before that end lets the work commit rather than roll back.
        database.beginTransaction();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void beginTransactionWithListener(@NonNull final ProviderSQLiteTransactionListener listener) {
        // An anonymous SQLCipher listener is created that forwards each of its three callbacks to
        // the provider listener. This keeps ProviderSQLiteTransactionListener free of SQLCipher
        // types. The library, not this class, decides when onBegin, onCommit and onRollback run.
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                listener.onBegin();
            }

            @Override
            public void onCommit() {
                listener.onCommit();
            }

            @Override
            public void onRollback() {
                listener.onRollback();
            }
        });
    }

    /* Synchronization and Locking Methods */

    @Override
    @Deprecated
    public void setLockingEnabled(final boolean lockingEnabled) {
        database.setLockingEnabled(lockingEnabled);
    }

    @Override
    @Deprecated
    public boolean yieldIfContended() {
        return database.yieldIfContended();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return database.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return database.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    @Deprecated
    public void releaseReferenceFromContainer() {
        database.releaseReferenceFromContainer();
    }

    @Override
    public void acquireReference() {
        database.acquireReference();
    }

    @Override
    public void releaseReference() {
        database.releaseReference();
    }

    @Override
    public void close() {
        database.close();
    }

    /* SQL Statement Execution Methods */

    @Override
    public Cursor rawQuery(final String sql, final String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void setLocale(Locale loc) {
        database.setLocale(loc);
    }

    @NonNull
    @Override
    public ProviderStatement compileStatement(@NonNull String sql) {
        // Each call compiles a new SQLCipher statement and wraps it in a new
        // SQLiteCipherProviderStatement. The caller owns the wrapper and must close it, and
        // closing it closes the compiled statement.
        return new SQLiteCipherProviderStatement(database.compileStatement(sql));
    }

    @Override
    public long longForQuery(@Nullable String sql, @Nullable String[] selectionArgs) {
        // The wrapped database has no longForQuery method, so this uses the DatabaseUtils helper,
        // which runs the SQL with the bound arguments and returns the first column of the first
        // row.
        return DatabaseUtils.longForQuery(database, sql, selectionArgs);
    }

    @Override
    public String stringForQuery(String sql, String[] selectionArgs) {
        // Uses the same DatabaseUtils approach as longForQuery, but reads the first column of the
        // first row as a String.
        return DatabaseUtils.stringForQuery(database, sql, selectionArgs);
    }


    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /* Database Mutation Operations */

    @Override
    public void execSQL(String sql) throws SQLException {
        database.execSQL(sql);
    }

    @Override
    public void execSQLWithArgs(String sql, Object[] bindArgs) throws SQLException {
        // This maps to the execSQL overload that takes bind arguments. The interface gives it a
        // separate name, but the wrapped library only overloads execSQL.
        database.execSQL(sql, bindArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException {
        return database.insertOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) throws SQLException {
        return database.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return database.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    @Deprecated
    public Map<String, String> getSyncedTables() {
        return database.getSyncedTables();
    }

    @Override
    @Deprecated
    public void markTableSyncable(String table, String deletedTable) {
        database.markTableSyncable(table, deletedTable);
    }

    @Override
    @Deprecated
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        database.markTableSyncable(table, foreignKey, updateTable);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        database.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public long queryNumEntries(@NonNull String table) {
        // Counts the rows through DatabaseUtils rather than a method on the database.
        return DatabaseUtils.queryNumEntries(database, table);
    }

    @NonNull
    public SQLiteDatabase getDatabase() {
        // Not part of ProviderDatabase. SQLCipherProviderQueryBuilder reaches the raw handle
        // through this, because the inherited SQLiteQueryBuilder query methods need a SQLCipher
        // SQLiteDatabase.
        return database;
    }
}
