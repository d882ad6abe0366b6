package com.jalvidor.calendar;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.support.annotation.Nullable;

/**
 * Receives the results of asynchronous queries and batches.
 */
public interface AsyncQueryResultHandler {

    /**
     * Called when an asynchronous query is completed.
     *
     * @param token the token to identify the query, passed in from
     *            startQuery
     * @param cookie the cookie object that's passed in from startQuery
     * @param cursor The cursor holding the results from the query
     */
    void onQueryComplete(int token, @Nullable Object cookie, @Nullable Cursor cursor);

    /**
     * Called when an asynchronous batch of operations is completed.
     *
     * @param token the token to identify the batch
     * @param results an array of results from the operations
     */
    void onBatchComplete(int token, ContentProviderResult[] results);
}
