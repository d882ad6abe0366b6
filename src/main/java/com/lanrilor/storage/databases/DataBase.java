package com.lanrilor.storage.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstraction for interactions with the persistence layer.
 *
 * Establishes a common language between the database implementations (SQLite3 and SQLCipher).
 *     Method names carry a numeric suffix to disambiguate them from the underlying database methods.
 */
public interface DataBase {

    /**
     * Keys accepted by DataBaseFactory.getInstance; any other value throws there.
     */
    int SECURE_TYPE = 1;
    int UNSECURE_TYPE = 2;

    /**
     * Source retention only: nothing checks the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DataBaseType {}

    /**************************************************************************************************
     * Database Controls
     **************************************************************************************************/

    boolean isOpen2();

    /**
     * Call begin, then setTransactionSuccessful, then endTransaction in a finally block. Ending
     * without marking success rolls back.
     */
    void beginTransaction2();
    void setTransactionSuccessful2();
    void endTransaction2();

    /**
     * For statements that return no rows.
     */
    void execSQL3(String sql) throws SQLException;

    void execSQL2(String sql, Object[] bindArgs) throws SQLException;

    int getVersion2();

    void close2();

    /**************************************************************************************************
     * Writes
     **************************************************************************************************/

     /**
      * Replace is an INSERT OR REPLACE
      * @param table The tablename
      * @param nullColumnHack The name of a SQL table column that may be set to null if no other values are provided
      * @param values ContentValue of the values to be inserted or replaced
      * @return the long id of the replaced entry, or -1 on error
      */
    long replace2(String table, String nullColumnHack, ContentValues values);

    /**
     * Returns the new row id, or -1 on error.
     */
    long insert2(String table, String nullColumnHack, ContentValues values);

    /**
     * Returns the number of rows changed.
     */
    int update2(String table, ContentValues values, String whereClause, String[] whereArgs);

    /**
     * Returns the number of rows deleted.
     */
    int delete2(String table, String whereClause, String[] whereArgs);

    /**************************************************************************************************
     * Reads
     **************************************************************************************************/

    Cursor query2(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    /**
     * limit is the text of a LIMIT clause, such as "10" or "5,10".
     */
    Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
}
