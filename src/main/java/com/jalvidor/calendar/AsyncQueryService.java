package com.jalvidor.calendar;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs content provider operations (query, insert, update, delete and batch) in the background
 * through {@link AsyncQueryServiceHelper} and delivers each result to this handler, which
 * dispatches it to the matching completion callback.
 */
public class AsyncQueryService extends Handler {
    private static final String TAG = "AsyncQuery";
    static final boolean DEBUG = false;

    /**
     * Static, so tokens are shared across all instances and stay distinct until the counter wraps
     * past Integer.MAX_VALUE.
     */
    private static AtomicInteger sequenceNumber = new AtomicInteger(0);

    /**
     * Defaults to this service. Finished operations are reported to it through handleMessage.
     */
    private Handler handler;

    private WeakReference<AsyncQueryResultHandler> resultHandler;

    /**
     * Held weakly so a queued operation does not keep the context alive. Once it is collected,
     * every start call returns without queuing and no callback fires.
     */
    private WeakReference<Context> context;


    /**
     * A pending operation. The op codes below are the values handleMessage reads from msg.arg1.
     */
    public static class Operation {
        /*package*/ static final int QUERY_OP = 1;
        /*package*/ static final int INSERT_OP = 2;
        /*package*/ static final int UPDATE_OP = 3;
        /*package*/ static final int DELETE_OP = 4;
        /*package*/ static final int BATCH_OP = 5;

        public int op;
        public long scheduledExecutionTime;
        public int token;

        /**
         * Any code not listed maps to '?'.
         */
        protected static char opToChar(int op) {
            switch (op) {
            case QUERY_OP: return 'Q';
            case INSERT_OP: return 'I';
            case UPDATE_OP: return 'U';
            case DELETE_OP: return 'D';
            case BATCH_OP: return 'B';
            default: return '?';
            }
        }

        @Override
        public String toString() {
            return "Operation [op=" + op + ", token=" + token + ", scheduledExecutionTime="
                    + scheduledExecutionTime + "]";
        }
    }

    /**
     * Create a new AsyncQueryService.
     * @param context
     */
    public AsyncQueryService(Context context) {
        // Captured in each operation when it starts. setHandler changes it only for later
        // operations.
        handler = this;
        this.context = new WeakReference<Context>(context);
    }

    /**
     * Gets the next token that can be used with a call to
     * {@link #startQuery} or {@link #startUpdate}.
     * @return the next token on the sequence.
     */
    public final int nextToken() {
        // The first token is 0. Each call returns the next value, even across threads.
        return sequenceNumber.getAndIncrement();
    }

    /**
     * Begins an asynchronous query. When the query is done
     * {@link #onQueryComplete} is called.
     *
     * @param token A token passed into {@link #onQueryComplete} to identify
     *            the task.
     * @param cookie An object that gets passed into {@link #onQueryComplete}
     * @param uri The URI, using the content:// scheme, for the content to
     *            query.
     * @param projection A list of which columns to return. Passing null will
     *            return all columns, which is discouraged to prevent reading
     *            data from storage that isn't going to be used.
     * @param selection A filter declaring which rows to return, formatted as an
     *            SQL WHERE clause (excluding the WHERE itself). Passing null
     *            will return all rows for the given URI.
     * @param selectionArgs You may include ?s in selection, which will be
     *         replaced by the values from selectionArgs, in order that they
     *         appear in the selection. They will be bound as Strings.
     * @param orderBy How to order the rows, formatted as an SQL ORDER BY
     *            clause (excluding the ORDER BY itself). Passing null will use
     *            the default sort order, which may be unordered.
     */
    public void startQuery(int token, Object cookie, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String orderBy) {
        // With the context gone, the query is dropped and onQueryComplete is never called.
        Context context = this.context.get();
        if (context == null) {
            return;
        }


        // Queries carry no delay, unlike the other operations.
        AsyncQueryServiceHelper.OperationInfo operationInfo = new AsyncQueryServiceHelper.OperationInfo();
        operationInfo.op = Operation.QUERY_OP;
        operationInfo.resolver = context.getContentResolver();
        operationInfo.handler = handler;
        operationInfo.token = token;
        operationInfo.cookie = cookie;
        operationInfo.uri = uri;
        operationInfo.projection = projection;
        operationInfo.selection = selection;
        operationInfo.selectionArgs = selectionArgs;
        operationInfo.orderBy = orderBy;

        // The helper runs the query and reports back to handler, with msg.what set to the token
        // and msg.arg1 to the op code.
        AsyncQueryServiceHelper.queueOperation(context, operationInfo);
    }

    /**
     * Begin an asynchronous insert. When the insert operation is
     * done {@link #onInsertComplete} is called.
     * @param delayMillis The delay in milliseconds before the operation should be performed.
     *
     * @param token A token passed into {@link #onInsertComplete} to identify
     *            the task.
     * @param cookie An object that gets passed into {@link #onInsertComplete}
     * @param uri The URI, using the content:// scheme, where the data will be
     *            inserted.
     * @param initialValues The initial values for the newly inserted row. The key is the column
     *            name for the field. Passing an empty ContentValues will create an empty row.
     */
    public void startInsert(int token, Object cookie, Uri uri, ContentValues initialValues, long delayMillis) {
        Context context = this.context.get();
        if (context == null) {
            return;
        }


        AsyncQueryServiceHelper.OperationInfo operationInfo = new AsyncQueryServiceHelper.OperationInfo();
        operationInfo.op = Operation.INSERT_OP;
        operationInfo.resolver = context.getContentResolver();
        operationInfo.handler = handler;
        operationInfo.token = token;
        operationInfo.cookie = cookie;
        operationInfo.uri = uri;
        operationInfo.values = initialValues;
        // delayMillis defers execution inside the helper. cancelOperation can stop the insert
        // until it runs.
        operationInfo.delayMillis = delayMillis;

        AsyncQueryServiceHelper.queueOperation(context, operationInfo);
    }

    /**
     * Begin an asynchronous update. When the update operation is
     * done {@link #onUpdateComplete} is called.
     *
     * @param token A token passed into {@link #onUpdateComplete} to identify
     *            the task.
     * @param cookie An object that gets passed into {@link #onUpdateComplete}
     * @param uri The URI, using the content:// scheme, for the content to
     *            update.
     * @param values A Bundle mapping from column names to new column values
     *            (NULL is a valid value).
     * @param selection A filter declaring which rows to update, formatted as an
     *            SQL WHERE clause (excluding the WHERE itself).
     * @param selectionArgs You may include ?s in selection, which will be
     *         replaced by the values from selectionArgs, in order that they
     *         appear in the selection. They will be bound as Strings.
     * @param delayMillis The delay in milliseconds before the operation should be performed.
     */
    public void startUpdate(int token, Object cookie, Uri uri,
            ContentValues values, String selection, String[] selectionArgs, long delayMillis) {
        Context context = this.context.get();
        if (context == null) {
            return;
        }


        AsyncQueryServiceHelper.OperationInfo operationInfo = new AsyncQueryServiceHelper.OperationInfo();
        operationInfo.op = Operation.UPDATE_OP;
        operationInfo.resolver = context.getContentResolver();
        operationInfo.handler = handler;
        operationInfo.token = token;
        operationInfo.cookie = cookie;
        operationInfo.uri = uri;
        operationInfo.values = values;
        operationInfo.selection = selection;
        operationInfo.selectionArgs = selectionArgs;
        operationInfo.delayMillis = delayMillis;

        AsyncQueryServiceHelper.queueOperation(context, operationInfo);
    }

    /**
     * Begin an asynchronous delete. When the delete operation is
     * done {@link #onDeleteComplete} is called.
     *
     * @param token A token passed into {@link #onDeleteComplete} to identify
     *            the task.
     * @param cookie An object that gets passed into {@link #onDeleteComplete}
     * @param uri The URI, using the content:// scheme, for the content to
     *            delete.
     * @param selection  A filter declaring which rows to return, formatted as an
     *            SQL WHERE clause (excluding the WHERE itself). Passing null
     *            to delete all rows for the given URI.
     * @param selectionArgs You may include ?s in selection, which will be
     *         replaced by the values from selectionArgs, in order that they
     *         appear in the selection. They will be bound as Strings.
     * @param delayMillis The delay in milliseconds before the operation should be performed.

     */
    public void startDelete(int token, Object cookie, Uri uri,
            String selection, String[] selectionArgs, long delayMillis) {
        Context context = this.context.get();
        if (context == null) {
            return;
        }


        AsyncQueryServiceHelper.OperationInfo operationInfo = new AsyncQueryServiceHelper.OperationInfo();
        operationInfo.op = Operation.DELETE_OP;
        operationInfo.resolver = context.getContentResolver();
        operationInfo.handler = handler;
        operationInfo.token = token;
        operationInfo.cookie = cookie;
        operationInfo.uri = uri;
        operationInfo.selection = selection;
        operationInfo.selectionArgs = selectionArgs;
        operationInfo.delayMillis = delayMillis;

        AsyncQueryServiceHelper.queueOperation(context, operationInfo);
    }

    /**
     * Begin an asynchronous batch operation. When the batch operation is
     * done {@link #onBatchComplete} is called.
     *
     * @param token A token passed into {@link #onBatchComplete} to identify
     *            the task.
     * @param cookie An object that gets passed into {@link #onBatchComplete}
     * @param authority the authority of the ContentProvider to which this
     *            batch should be applied.
     * @param cpo a list of CPO's to apply in the batch.
     * @param delayMillis The delay in milliseconds before the operation should be performed.
     *
     */
    public void startBatch(int token, Object cookie, String authority,
            ArrayList<ContentProviderOperation> cpo, long delayMillis) {
        Context context = this.context.get();
        if (context == null) {
            return;
        }


        AsyncQueryServiceHelper.OperationInfo operationInfo = new AsyncQueryServiceHelper.OperationInfo();
        operationInfo.op = Operation.BATCH_OP;
        operationInfo.resolver = context.getContentResolver();
        operationInfo.handler = handler;
        operationInfo.token = token;
        operationInfo.cookie = cookie;
        // A batch targets a provider authority rather than a Uri. All operations in cpo go to that
        // one provider.
        operationInfo.authority = authority;
        operationInfo.cpo = cpo;
        operationInfo.delayMillis = delayMillis;

        AsyncQueryServiceHelper.queueOperation(context, operationInfo);
    }
    /**
     * Called when an asynchronous query is completed.
     *
     * @param token the token to identify the query, passed in from
     *        {@link #startQuery}.
     * @param cookie the cookie object passed in as an arg to {@link #startQuery}.
     * @param cursor The cursor holding the results from the query.
     */
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // By default the result is forwarded only when the cookie implements
        // AsyncQueryResultHandler. The cookie itself is passed back as the cookie argument.
        if (cookie instanceof AsyncQueryResultHandler) {
            ((AsyncQueryResultHandler) cookie).onQueryComplete(token, cookie, cursor);
        }
    }

    /**
     * Called when an asynchronous insert is completed.
     *
     * @param token the token to identify the insert, passed in from
     *        {@link #startInsert}.
     * @param cookie the cookie object that's passed in from {@link #startInsert}.
     * @param uri the URL of the newly created row.
     */
    protected void onInsertComplete(int token, Object cookie, Uri uri) { }

    /**
     * Called when an asynchronous update is completed.
     *
     * @param token the token to identify the update, passed in from
     *        {@link #startUpdate}.
     * @param cookie the cookie object that's passed in from {@link #startUpdate}.
     * @param result the number of rows updated.
     */
    protected void onUpdateComplete(int token, Object cookie, int result) { }

    /**
     * Called when an asynchronous delete is completed.
     *
     * @param token the token to identify the delete, passed in from
     *            {@link #startDelete}.
     * @param cookie the cookie object that's passed in from {@link #startDelete}.
     * @param result the number of rows deleted.
     */
    protected void onDeleteComplete(int token, Object cookie, int result) { }

    /**
     * Called when an asynchronous batch is completed.
     *
     * @param token the token to identify the batch, passed in from
     *            {@link #startBatch}.
     * @param cookie the cookie object that's passed in from {@link #startBatch}.
     * @param results an array of results from the operation.
     */
    protected void onBatchComplete(int token, Object cookie, ContentProviderResult[] results) {
        // As with queries, the result reaches a handler only if the cookie implements
        // AsyncQueryResultHandler; otherwise it is dropped.
        if (cookie instanceof AsyncQueryResultHandler) {
            ((AsyncQueryResultHandler) cookie).onBatchComplete(token, results);
        }
    }


    /**
     * Cancels a pending operation if it has not been executed yet.
     *
     * @param token The token representing the operation to be cancelled.
     */
    public final int cancelOperation(int token) {
        // Returns whatever count the helper reports. Only an operation still queued can be
        // cancelled.
        return AsyncQueryServiceHelper.cancelOperation(token);
    }


    public final Operation obtainOperation() {
        // Returns the helper's most recent operation, not one tied to this instance.
        return AsyncQueryServiceHelper.getLastOperation();
    }

    /**
     * Dispatches a finished operation to the completion callback of its type.
     *
     * @param msg the message carrying the finished operation.
     */
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be the OperationInfo that was queued, msg.what carries the token, and
        // msg.arg1 carries the op code.
        AsyncQueryServiceHelper.OperationInfo operationInfo = (AsyncQueryServiceHelper.OperationInfo) msg.obj;

        int token = msg.what;

        // An unknown op code falls through, and the message is ignored.
        switch (msg.arg1) {
            case Operation.QUERY_OP:
                onQueryComplete(token, operationInfo.cookie, (Cursor) operationInfo.result);
                break;

            case Operation.INSERT_OP:
                onInsertComplete(token, operationInfo.cookie, (Uri) operationInfo.result);
                break;

            case Operation.UPDATE_OP:
                // Update and delete results are unboxed, so the helper must store an Integer in
                // result; a null would throw here.
                onUpdateComplete(token, operationInfo.cookie, (Integer) operationInfo.result);
                break;

            case Operation.DELETE_OP:
                onDeleteComplete(token, operationInfo.cookie, (Integer) operationInfo.result);
                break;

            case Operation.BATCH_OP:
                onBatchComplete(token, operationInfo.cookie, (ContentProviderResult[]) operationInfo.result);
                break;
        }
    }

    /**
     * Change the Handler that is used to run the callback on completion of an operation.
     * @param handler the handler for operations started afterwards.
     */
    protected void setHandler(Handler handler) {
        // Operations already queued keep the handler they captured.
        this.handler = handler;
    }
}
