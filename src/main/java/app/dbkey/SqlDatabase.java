package app.dbkey;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Class defines the methods which will be used both by the native and SqlCipher database
 * implementations.
 */

public interface SqlDatabase {
    int ROLLBACK_ON_CONFLICT = 1;
    int ABORT_ON_CONFLICT = 2;
    /**
     * Applies the SQL Statement
     */
    void execSQL(String query, Object[] args) throws SQLException;

    /**
     * Applies the SQL Statement
     */
    void execSQL(String query) throws SQLException;

    /**
     * Insert the row in DB
     */
    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * starts the transaction
     */
    void beginTransaction();

    /**
     * updates the DB row
     */
    int update(String table, ContentValues values, String whereClause,
            String[] whereArgs);

    /**
     * closes the DB Connection
     */
    void close();

    /**
     * Querry the DB
     */
    Cursor queryWithLimit(String table, String[] columns, String selection,
            String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit);

    /**
     * ends the transaction
     *
     */
    void endTransaction();

    /**
     * Queries the DB
     */
    Cursor queryDistinct(boolean distinct, String table, String[] columns,
            String selection,
            String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit);

    /**
     * updates the row in DB if the the row is not available then insert the row
     */
    long insertOrReplace(String table, String nullColumnHack,
            ContentValues initialValues);

    /**
     * returns the DB version
     */
    int getVersion();

    /**
     * Querries the DB
     */
    Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs,
            String groupBy, String having, String orderBy);

    /**
     * Checks whether DB connection is open or not.
     */
    boolean isOpen();

    /**
     * Runs the given SQL query, with its ? placeholders bound to selectionArgs.
     */
    Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * Deletes the DB row
     */
    int delete(String table, String whereClause, String[] whereArgs);

    /**
     * If the transaction is successful then sets the transaction successful.
     */
    void setTransactionSuccessful();

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetained {

    }

    /**
     * Counts the rows of the table that match the selection (all rows for a null selection).
     */
    default int count(String table, String selection, String[] selectionArgs) {
        final String where = selection == null ? "" : " WHERE " + selection;
        try (Cursor cursor = rawQuery("SELECT COUNT(*) FROM " + table + where, selectionArgs)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
