package com.jalvidor.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.Map;

/**
 * The {@code ProviderDatabase} interface provides a wrapper for a database. A content provider
 * should use this interface as a proxy to access the underlying database so that it stays
 * agnostic of the SQL library that is being used under the hood.
 *
 * @see SQLCipherProviderDatabase
 */
public abstract interface ProviderDatabase {

    /* Database Reading Methods */

    /**
     * Returns the underlying database file name for this object.
     */
    public abstract String getPath();

    /**
     * Returns true if the database is read only
     */
    public abstract boolean isReadOnly();

    /**
     * Returns true if the database is open
     */
    public abstract boolean isOpen();

    /**
     * Returns true if the database is locked by another thread
     */
    @Deprecated
    public abstract boolean isDbLockedByOtherThreads();

    /**
     * Returns true if the database is locked by this thread.
     */
    public abstract boolean isDbLockedByCurrentThread();

    /**
     * Returns true if the database should be upgraded
     *
     * @param newVersion the version to compare the current database version against
     */
    public abstract boolean needUpgrade(final int newVersion);

    /**
     * Returns the version of current open database version.
     */
    public abstract int getVersion();

    /**
     * Returns the Maximum size of database (in bytes) of current open database.
     */
    public abstract long getMaximumSize();

    /**
     * Sets the page size to a size of the passed in parameter.
     * @param size the page size
     */
    public abstract void setPageSize(final long size);

    /**
     * Gets the page size  of current open database.
     */
    public abstract  long getPageSize();

    /**
     * Sets the version of the database.
     *
     * @param version the database version
     */
    public abstract void setVersion(final int version);

    /**
     * Sets the maximum size of the database.
     * @param size the maximum size in bytes
     */
    public abstract long setMaximumSize(long size);

    /* Transactional Operations */

    /**
     * Begins a transaction. Transactions can be nested.
     */
    public abstract void beginTransaction();

    /**
     * End a transaction. See beginTransaction for notes about how to use this and when transactions
     * are committed and rolled back.
     */
    public abstract void endTransaction();

    /**
     * Checks if the database is in a transaction.
     *
     * @return true if the database is in a transaction.
     */
    public abstract boolean inTransaction();

    /**
     * Marks the current transaction as successful.
     */
    public abstract void setTransactionSuccessful();

    /**
     * Begins a transaction and notifies the given listener of its begin, commit and rollback.
     * @param listener may not be null
     * @see ProviderSQLiteTransactionListener#onBegin()
     */
    public abstract void beginTransactionWithListener(@NonNull final ProviderSQLiteTransactionListener listener);

    /* Synchronization and Locking */

    /**
     * Enables or disables locking of the database.
     * @param lockingEnabled true to enable locking
     */
    @Deprecated
    public abstract void setLockingEnabled(final boolean lockingEnabled);

    /**
     * Yields the lock on the database if another thread is waiting for it.
     */
    @Deprecated
    public abstract boolean yieldIfContended();

    /**
     * This method yields the thread's lock on the database if requested by another thread to release the lock.
     * @return true if thread has yielded lock and reacquired the lock again after the intended sleep period.
     */
    public abstract boolean yieldIfContendedSafely();

    /**
     * Same as {@link #yieldIfContendedSafely()}, waiting for the given delay after yielding.
     *
     * @param sleepAfterYieldDelay the delay after yielding
     */
    public abstract boolean yieldIfContendedSafely(long sleepAfterYieldDelay);

    /**
     * Releases a reference held by a container.
     */
    @Deprecated
    public abstract void releaseReferenceFromContainer();

    /**
     * Releases a reference to this database.
     */
    public abstract void releaseReference();

    /**
     * Acquires a reference to this database.
     */
    public abstract void acquireReference();

    /**
     * Closes the database.
     */
    public abstract void close();

    /* SQL Statement Execution and Compilation Methods */

    /**
     * Runs the provided SQL and returns a Cursor over the result set.
     *
     * @param sql           the SQL query. The SQL string must not be ; terminated
     * @param selectionArgs You may include ?s in where clause in the query, which will be replaced by the values from selectionArgs. The
     *                      values will be bound as Strings.
     * @return Cursor over the result set
     */
    public abstract Cursor rawQuery(final String sql, final String[] selectionArgs);

    /**
     * Sets the locale of the database.
     *
     * @param loc Locale to set
     */
    public abstract void setLocale(final Locale loc);

    /**
     * Compiles an SQL statement into a reusable pre-compiled statement object. A {@link ProviderStatement}
     * object is returned by this method.
     * <p/>
     * Once the returned statement is no longer used, the object needs to be closed by calling
     * {@link ProviderStatement#close()}.
     *
     * @see ProviderStatement#close()
     */
    @NonNull
    public abstract ProviderStatement compileStatement(@NonNull final String sql);

    /**
     * Convenience method for running the query on this database statement and returning a
     * single long value.
     *
     * @param sql           the SQL query
     * @param selectionArgs You may include ?s in where clause in the query, which will be
     *                      replaced by the values from selectionArgs.The values will be
     *                      bound as Strings.
     * @return A long result from the query.
     */
    public abstract long longForQuery(final String sql, final String[] selectionArgs);

    /**
     * Convenience method for running the query on this database statement and returning a
     * single String value.
     *
     * @param sql           the SQL query
     * @param selectionArgs You may include ?s in where clause in the query, which will be
     *                      replaced by the values from selectionArgs.The values will be
     *                      bound as Strings.
     * @return A String result from the query.
     */
    public abstract String stringForQuery(final String sql, final String[] selectionArgs);

    /**
     * Returns the number of rows in the given table.
     *
     * @param table the table to count the rows of
     */
    public abstract long queryNumEntries(@NonNull final String table);

    /**
     * Query the given database.
     *
     * @param table         The database table name.
     * @param columns       A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from
     *                      storage that isn't going to be used.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null
     *                      will return all rows for the given table.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in
     *                      the selection. The values will be bound as Strings.
     * @param groupBy       A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing
     *                      null will cause the rows to not be grouped.
     * @param having        A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING
     *                      clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when
     *                      row grouping is not being used.
     * @param orderBy       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the
     *                      default sort order, which may be unordered.
     * @return A {@link Cursor} object, which is positioned before the first entry. Note that {@link Cursor}s are not synchronized, see the
     * documentation for more details.
     * @see Cursor
     */
    public abstract Cursor query(final String table, final String[] columns, final String selection,
                         final String[] selectionArgs, final String groupBy, final String having, final String orderBy);

    /**
     * Query the given database.
     *
     * @param table         The database table name.
     * @param columns       A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from
     *                      storage that isn't going to be used.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null
     *                      will return all rows for the given table.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in
     *                      the selection. The values will be bound as Strings.
     * @param groupBy       A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing
     *                      null will cause the rows to not be grouped.
     * @param having        A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING
     *                      clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when
     *                      row grouping is not being used.
     * @param orderBy       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the
     *                      default sort order, which may be unordered.
     * @param limit         Limits the number of rows returned by the query, formatted as LIMIT clause. Passing null denotes no LIMIT clause.
     * @return A {@link Cursor} object, which is positioned before the first entry. Note that {@link Cursor}s are not synchronized, see the
     * documentation for more details.
     * @see Cursor
     */
    public abstract Cursor query(final String table, final String[] columns, final String selection,
                         final String[] selectionArgs, final String groupBy, final String having, final String orderBy,
                         final String limit);

    /**
     * Query the given URL, returning a {@link Cursor} over the result set.
     *
     * @param distinct      true if you want each row to be unique, false otherwise.
     * @param table         The database table name to query.
     * @param columns       A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from
     *                      storage that isn't going to be used.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null
     *                      will return all rows for the given table.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in
     *                      the selection. The values will be bound as Strings.
     * @param groupBy       A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing
     *                      null will cause the rows to not be grouped.
     * @param having        A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING
     *                      clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when
     *                      row grouping is not being used.
     * @param orderBy       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the
     *                      default sort order, which may be unordered.
     * @param limit         Limits the number of rows returned by the query, formatted as LIMIT clause. Passing null denotes no LIMIT clause.
     * @return A Cursor object, which is positioned before the first entry. Note that Cursors are not synchronized, see the documentation for
     * more details.
     * @see Cursor
     */
    public abstract Cursor query(final boolean distinct, final String table, final String[] columns, final String selection,
                         final String[] selectionArgs, final String groupBy, final String having,
                         final String orderBy, final String limit);

    /* Database Mutation Operations */

    /**
     * Execute a single SQL statement that is NOT a SELECT/INSERT/UPDATE/DELETE. For INSERT statements use
     * {@link #insert(String, String, android.content.ContentValues)},
     * {@link #insertOrThrow(String, String, android.content.ContentValues)} or
     * {@link #insertWithOnConflict(String, String, android.content.ContentValues, int)} instead.
     * For UPDATE statements use {@link #update(String, android.content.ContentValues, String, String[])} or
     * {@link #updateWithOnConflict(String, android.content.ContentValues, String, String[], int)} instead.
     * For DELETE statements use {@link #delete(String, String, String[])} instead.
     *
     * @param sql      SQL statement to be executed. Multiple statements separated by ;s are not supported.
     * @throws SQLException if the SQL string is invalid
     */
    public abstract void execSQL(final String sql) throws SQLException;

    /**
     * Same as {@link #execSQL(String)}, binding the given arguments to the statement.
     *
     * @param sql      SQL statement to be executed. Multiple statements separated by ;s are not supported.
     * @param bindArgs the arguments to bind to the statement
     * @throws SQLException if the SQL string is invalid
     */
    public abstract void execSQLWithArgs(final String sql, final Object[] bindArgs) throws SQLException;

    /**
     * Insert a row into the database.
     *
     * @param table          the table to insert the row into
     * @param nullColumnHack optional; may be <code>null</code>. SQL doesn't allow inserting a completely empty row without naming at least one column
     *                       name. If your provided <code>values</code> is empty, no column names are known and an empty row can't be inserted. If not
     *                       set to null, the <code>nullColumnHack</code> parameter provides the name of nullable column name to explicitly insert a
     *                       NULL into in the case where your <code>values</code> is empty.
     * @param values         this map contains the initial column values for the row. The keys should be the column names and the values the column
     *                       values
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public abstract long insert(final String table, final String nullColumnHack, final ContentValues values);

    /**
     * Convenience method for inserting a row into the database.
     *
     * @param table          the table to insert the row into
     * @param nullColumnHack optional; may be <code>null</code>. SQL doesn't allow inserting a completely empty row without naming at least one column
     *                       name. If your provided <code>initialValues</code> is empty, no column names are known and an empty row can't be
     *                       inserted. If not set to null, the <code>nullColumnHack</code> parameter provides the name of nullable column name to
     *                       explicitly insert a NULL into in the case where your <code>initialValues</code> is empty.
     * @param initialValues  this map contains the initial column values for the row. The keys should be the column names and the values the column
     *                       values
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     * @throws SQLException
     */
    public abstract long insertOrThrow(final String table, final String nullColumnHack, final ContentValues initialValues) throws SQLException;

    /**
     * Convenience method for replacing a row in the database.
     *
     * @param table          the table in which to replace the row
     * @param nullColumnHack optional; may be <code>null</code>. SQL doesn't allow inserting a completely empty row without naming at least one column
     *                       name. If your provided <code>initialValues</code> is empty, no column names are known and an empty row can't be
     *                       inserted. If not set to null, the <code>nullColumnHack</code> parameter provides the name of nullable column name
     *                       to explicitly insert a NULL into in the case where your <code>initialValues</code> is empty.
     * @param initialValues  this map contains the initial column values for the row. The key should be the column name and the value the column value
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     * @throws SQLException
     */
    public abstract long replaceOrThrow(final String table, final String nullColumnHack, final ContentValues initialValues) throws SQLException;

    /**
     * Convenience method for replacing a row in the database.
     *
     * @param table          the table in which to replace the row
     * @param nullColumnHack optional; may be <code>null</code>. See {@link #replaceOrThrow(String, String, android.content.ContentValues)}.
     * @param initialValues  this map contains the initial column values for the row. The key should be the column name and the value the column value
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public abstract long replace(final String table, final String nullColumnHack, final ContentValues initialValues);

    /**
     * General method for inserting a row into the database.
     *
     * @param table             the table to insert the row into
     * @param nullColumnHack    optional; may be <code>null</code> See {@link #insert(String, String, android.content.ContentValues)}.
     * @param initialValues     this map contains the initial column values for the row. The keys should be the column names and the values the column
     *                          values
     * @param conflictAlgorithm conflict algorithm, defined on {@link net.sqlcipher.database.SQLiteDatabase}
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     * @see #insert(String, String, android.content.ContentValues)
     */
    public abstract long insertWithOnConflict(final String table, final String nullColumnHack, final ContentValues initialValues,
                                              final int conflictAlgorithm);

    /**
     * Update a row in the database.
     *
     * @param table       the table to update in
     * @param whereClause The WHERE clause to apply when updating. Passing null will update all rows.
     * @param whereArgs   You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
     * @param values      A map from column names to new column values. null is a valid value that will be translated to NULL.
     * @return the number of rows affected
     */
    public abstract int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs);

    /**
     * General method for updating rows in the database.
     *
     * @param table             the table to update in
     * @param values            a map from column names to new column values. null is a valid value that will be translated to NULL.
     * @param whereClause       the optional WHERE clause to apply when updating. Passing null will update all rows.
     * @param whereArgs         You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
     * @param conflictAlgorithm conflict algorithm, defined on {@link net.sqlcipher.database.SQLiteDatabase}
     * @return the number of rows affected
     * @see #update(String, android.content.ContentValues, String, String[])
     */
    public abstract int updateWithOnConflict(final String table, final ContentValues values, final String whereClause, final String[] whereArgs,
                                             final int conflictAlgorithm);

    /**
     * Convenience method for deleting rows in the database.
     *
     * @param table       the table to delete from
     * @param whereClause the optional WHERE clause to apply when deleting. Passing null will delete all rows.
     * @param whereArgs   You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
     * @return the number of rows affected if a whereClause is passed in, 0 otherwise. To remove all rows and get a count pass "1" as the
     * whereClause.
     */
    public abstract int delete(final String table, final String whereClause, final String[] whereArgs);

    /* General DB */

    /**
     * Returns the synced tables of the database.
     */
    @Deprecated
    public abstract Map<String, String> getSyncedTables();

    /**
     * Marks the given table as syncable.
     * @param table the table to mark
     * @param deletedTable the table holding the deleted rows
     */
    @Deprecated
    public abstract void markTableSyncable(final String table, final String deletedTable);

    /**
     * Marks the given table as syncable through a foreign key on another table.
     * @param table the table to mark
     * @param foreignKey the foreign key column
     * @param updateTable the table to update
     */
    @Deprecated
    public abstract void markTableSyncable(final String table, final String foreignKey, final String updateTable);

    /**
     * Sets the maximum number of SQL statements cached for the database.
     * @param cacheSize the cache size
     */
    public abstract void setMaxSqlCacheSize(final int cacheSize);
}
