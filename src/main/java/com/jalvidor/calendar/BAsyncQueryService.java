/*
 * Hands the cursor of every finished asynchronous query to one listener. It ignores token and
 * cookie, which replaces the parent's cookie-based dispatch. Inserts, updates, deletes and batches
 * keep the parent's handling.
 */
package com.jalvidor.calendar;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

/*
 * An AsyncQueryService that hands query results to a listener.
 */
public final class BAsyncQueryService extends AsyncQueryService {

    private final onCursorUpdatedListener listener;

    public BAsyncQueryService(@NonNull Context context,
                              onCursorUpdatedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // With no listener, query results are dropped.
        if (listener != null) {
            listener.onCursorUpdated(cursor);
        }
    }

    public interface onCursorUpdatedListener {
        void onCursorUpdated(Cursor cursor);
    }
}
