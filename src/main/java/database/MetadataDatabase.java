package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import storagecontext.AipLabelViewModel;

/**
 * The secure file store's file_metadata table (SecureContentProvider): one row per logical file,
 * keyed by file_logical_path. The column order is the provider's: it reads the logical path at
 * index 0 and the physical path at index 3 of a row; file_parent is the directory that holds the
 * physical file (the provider selects a directory's children by it). The columns are named as
 * database.CursorMapper reads and writes them.
 */
public class MetadataDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "secure_content_metadata.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE = "file_metadata";

    public static final String COLUMN_LOGICAL_PATH = "file_logical_path";
    public static final String COLUMN_PARENT = "file_parent";
    public static final String COLUMN_SIZE = "file_size";
    public static final String COLUMN_PHYSICAL_PATH = "file_physical_path";
    public static final String COLUMN_MODIFIED = "file_modified";
    public static final String COLUMN_CHECKSUM = "file_checksum";

    /**
     * @param storageContext the provider's storage context (the key source of its files); the
     *                       metadata holds no file data, so the store does not use it
     */
    public MetadataDatabase(final Context context, final SQLiteDatabase.CursorFactory factory,
                            final AipLabelViewModel storageContext) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + COLUMN_LOGICAL_PATH + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_PARENT + " TEXT, "
                + COLUMN_SIZE + " INTEGER, "
                + COLUMN_PHYSICAL_PATH + " TEXT, "
                + COLUMN_MODIFIED + " INTEGER, "
                + COLUMN_CHECKSUM + " TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE + "_parent ON " + TABLE + " (" + COLUMN_PARENT + ")");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Version 1 is the only layout so far.
    }

    /**
     * @return the rows the selection picks (all rows for a null selection), every column
     */
    public Cursor query(final String selection, final String[] selectionArgs) {
        return getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, null);
    }

    /**
     * @return the rows whose logical path contains the given one (the path itself and, for a
     * directory, everything under it)
     */
    public Cursor queryContainingLogicalPath(final String logicalPath) {
        return getReadableDatabase().query(TABLE, null, "instr(" + COLUMN_LOGICAL_PATH + ", ?) > 0",
                new String[]{logicalPath}, null, null, null);
    }

    /**
     * @return the number of rows updated
     */
    public int update(final ContentValues values, final String selection, final String[] selectionArgs) {
        return getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    /**
     * @return the number of rows deleted (a null selection deletes every row)
     */
    public int delete(final String selection, final String[] selectionArgs) {
        return getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    /**
     * @return whether the row was inserted (false where the logical path already has a row)
     */
    public boolean insert(final ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }
}
