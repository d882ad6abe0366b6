package com.jalvidor.unified.content;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseArray;

/**
 * A caching cursor wrapper that materializes objects on demand.
 *
 * Objects are created as accessed by the {@link #getCurrent()} method. Values are cached per
 * cursor position and the cache is cleared when the cursor is closed.
 *
 * @param <T> the type of object to be produced on cursor access
 */
public class ObjectCursor<T> extends CursorWrapper {

    private final SparseArray<T> cache;
    private final CursorCreator<T> creator;

    /**
     * Construct an ObjectCursor wrapper around the given Cursor using the given factory.
     *
     * @param cursor the cursor from which to read the managed object data; may be <code>null</code>.
     * @param creator the factory from which managed objects will be produced.
     * @see CursorWrapper
     * @see CursorCreator
     */
    public ObjectCursor(Cursor cursor, CursorCreator<T> creator) {
        super(cursor);

        // A null cursor leaves the cache null, and getCurrent() returns before touching it. The
        // row count is only an initial capacity hint.
        if (cursor != null) {
            cache = new SparseArray<>(cursor.getCount());
        } else {
            cache = null;
        }

        this.creator = creator;
    }

    /**
     * Retrieve object corresponding to the cursor's position, creating it if necessary.
     *
     * @return the object corresponding to the cursor's current position, or <code>null</code>
     *         if there is no wrapped cursor.
     */
    public final T getCurrent() {
        final T object;

        final Cursor raw = getWrappedCursor();
        if (raw == null) {
            return null;
        }

        final int current = raw.getPosition();

        // The cache is keyed by row position, so each row is built once. A null result from
        // creator is never served from the cache and is rebuilt on every call.
        T item = cache.get(current);
        if (item != null) {
            object = item;
        } else {
            object = creator.create(raw);
            cache.put(current, object);
        }

        return object;
    }

    /**
     * Pre-populate the cache with objects, iterating over all the records available.
     *
     * <p>Do <strong>not</strong> call this for result sets with an unpredictably large count.</p>
     */
    final void fillCache() {
        final Cursor raw = getWrappedCursor();
        // A cursor closed during the loop throws IllegalStateException. Rows cached before that
        // point stay cached.
        try {
            // When the loop ends, the cursor sits past the last row, so callers must reposition it
            // before reading.
            if (raw != null && raw.moveToFirst()) {
                do {
                    getCurrent();
                } while (raw.moveToNext());
            }
        } catch (IllegalStateException ise) {
            // Ignore and leave it to regular getCurrent() calls to handle exceptional behavior.
        }
    }

    /**
     * Override of {@link CursorWrapper} to clear the cache of objects upon close.
     */
    @Override
    public void close() {
        super.close();

        cache.clear();
    }

}
