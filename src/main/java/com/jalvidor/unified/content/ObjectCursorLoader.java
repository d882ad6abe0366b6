package com.jalvidor.unified.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads the rows of a content URI into an {@link ObjectCursor}, whose rows the given
 * {@link CursorCreator} turns into objects. Works as the platform's CursorLoader does: the query
 * runs off the main thread, a change to the URI's content loads again, and a cursor that is
 * replaced or no longer delivered is closed.
 *
 * @param <T> the type of object the cursor's rows are made into
 */
public class ObjectCursorLoader<T> extends AsyncTaskLoader<ObjectCursor<T>> {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    private Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private final CursorCreator<T> creator;

    private ObjectCursor<T> cursor;

    public ObjectCursorLoader(Context context, Uri uri, String[] projection, CursorCreator<T> creator) {
        this(context, uri, projection, null, null, null, creator);
    }

    /** The query's selection, its arguments and its sort order as the platform's CursorLoader takes them. */
    public ObjectCursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, CursorCreator<T> creator) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.creator = creator;
    }

    public Uri getUri() {
        return uri;
    }

    /** The URI the next load queries. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** Wraps the queried rows; a subclass may hand back a cursor of its own type. */
    public ObjectCursor<T> createEntry(Cursor inner) {
        return new ObjectCursor<>(inner, creator);
    }

    @Override
    public ObjectCursor<T> loadInBackground() {
        final Cursor inner = getContext().getContentResolver().query(uri, projection, selection,
                selectionArgs, sortOrder);
        if (inner == null) {
            return null;
        }
        // Fill the window here, off the main thread, and hear about changes to the content.
        inner.getCount();
        inner.registerContentObserver(observer);
        return createEntry(inner);
    }

    @Override
    public void deliverResult(ObjectCursor<T> data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        final ObjectCursor<T> old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ObjectCursor<T> data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
