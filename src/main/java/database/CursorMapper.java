package database;

import android.content.ContentValues;
import android.database.Cursor;

import secure.content.CacheEntry;

/**
 * Maps a row of the secure file store's file_metadata table to its {@link CacheEntry} and back
 * (SecureContentProvider, SecureContentManager). The rows are keyed by file_logical_path, as the
 * provider's selections name it; the other columns hold the entry's fields of the same names.
 */
public final class CursorMapper {

    public static final String COLUMN_LOGICAL_PATH = "file_logical_path";
    public static final String COLUMN_PARENT_PATH = "file_parent";
    public static final String COLUMN_PHYSICAL_PATH = "file_physical_path";
    public static final String COLUMN_SIZE = "file_size";
    public static final String COLUMN_MODIFIED = "file_modified";
    public static final String COLUMN_CHECKSUM = "file_checksum";

    private CursorMapper() {
    }

    /**
     * @return the entry of the cursor's current row; the caller positions the cursor
     */
    public static CacheEntry fromCursor(final Cursor cursor) {
        final CacheEntry entry = new CacheEntry();
        entry.logicalPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOGICAL_PATH));
        entry.parentPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PARENT_PATH));
        entry.physicalPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHYSICAL_PATH));
        entry.size = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SIZE));
        entry.modified = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_MODIFIED));
        entry.checksum = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CHECKSUM));
        return entry;
    }

    /**
     * @return the values of a file_metadata row holding the entry
     */
    public static ContentValues toContentValues(final CacheEntry entry) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_LOGICAL_PATH, entry.logicalPath);
        values.put(COLUMN_PARENT_PATH, entry.parentPath);
        values.put(COLUMN_PHYSICAL_PATH, entry.physicalPath);
        values.put(COLUMN_SIZE, entry.size);
        values.put(COLUMN_MODIFIED, entry.modified);
        values.put(COLUMN_CHECKSUM, entry.checksum);
        return values;
    }
}
