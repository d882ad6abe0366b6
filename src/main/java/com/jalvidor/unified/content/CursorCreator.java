package com.jalvidor.unified.content;

import android.database.Cursor;

/**
 * A functional interface for constructing objects from cursors.
 *
 * @param <T> the type of object to create
 */
public interface CursorCreator<T> {

    /**
     * Create an instance of <code>T</code> from the given cursor.
     * @param cursor the cursor to base the object creation from
     *
     * @return the object created
     */
    T create(Cursor cursor);
}
