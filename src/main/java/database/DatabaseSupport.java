package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Shared pieces of the secure file store's databases (MetadataDatabase, AttributeDatabase).
 */
public final class DatabaseSupport {

    private DatabaseSupport() {
    }

    /**
     * The cursor factory SecureContentProvider opens its stores with: the platform's own cursor
     * over each query's result.
     */
    public static class DefaultCursorFactory implements SQLiteDatabase.CursorFactory {

        @Override
        public Cursor newCursor(final SQLiteDatabase db, final SQLiteCursorDriver masterQuery,
                                final String editTable, final SQLiteQuery query) {
            return new SQLiteCursor(masterQuery, editTable, query);
        }
    }
}
