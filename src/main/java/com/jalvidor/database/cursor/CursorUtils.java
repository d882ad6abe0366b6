package com.jalvidor.database.cursor;

import android.database.Cursor;

import androidx.annotation.Nullable;

/**
 * Small checks over cursors.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /** Whether the cursor is there, open and holds at least one row. */
    public static boolean hasRows(@Nullable Cursor cursor) {
        return cursor != null && !cursor.isClosed() && cursor.getCount() > 0;
    }
}
