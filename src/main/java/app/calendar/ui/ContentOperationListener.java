package app.calendar.ui;

import android.content.ContentProviderResult;
import android.database.Cursor;

/**
 * Defines the callback interface for asynchronous content operations.
 */
public interface ContentOperationListener {

    /**
     * Called when an asynchronous update operation has been completed.
     * @param token to identify update operation.
     * @param result value indicating success or failure.
     */
    void onUpdate(final int token, final int result);

    /**
     * Called when an asynchronous query operation has been completed.
     * @param token used to differentiate between query completions from multiple queries.
     * @param cookie any object necessary to be unpacked.
     * @param cursor associated with the query.
     */
    void onQueryComplete(final int token, @v.p0_2 final Object cookie, @v.p0_2 final Cursor cursor);

    /**
     * Called when a batch operation has been completed.
     * @param token to identify the batch operation
     * @param results of the batch operation.
     */
    void onBatchComplete(final int token, final ContentProviderResult[] results);

}
