package app.lifecycle;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.di4.AppComponent;
import logging.Logger;
import app.task.FullCallback;
import com.jalvidor.common.logging.LogTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * A Callable that applies a list of {@link ContentProviderOperation}s through the
 * ContentResolver's 'applyBatch' in the background, with convenience subclasses for a single
 * insert, update or delete.
 */
public class ContentProviderBatchTask implements Callable<ContentProviderBatchTask.BatchResult> {

    /**
     * Returned by getLogTag; used both in call() and in the enqueue failure callback.
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailUtils";

    public static String getLogTag() {
        return LOG_TAG;
    }

    // --------------------------------------------------------------------------------------------
    // Subclasses
    // --------------------------------------------------------------------------------------------

    /**
     * Convenience subclass for issuing a single insert operation
     */
    public static class InsertTask extends ContentProviderBatchTask {

        /**
         * Create the {@link ContentProviderOperation} that represents the insert call,
         * and then execute it through {@link #call()}.
         */
        public void insert(ContentResolver resolver, Uri uri, ContentValues cv) {
            // The batch goes to the provider named by the URI's authority, so operation and
            // authority always match.
            final String auth = uri.getAuthority();
            final ContentProviderOperation op = ContentProviderOperation.newInsert(uri)
                    .withValues(cv)
                    .build();

            // A new ArrayList is built because applyBatch takes an ArrayList, and
            // Collections.singletonList is immutable and not one.
            super.execute(
                    resolver,
                    auth,
                    new ArrayList<>(Collections.singletonList(op)));
        }
    }

    /**
     * Convenience subclass for issuing a single update operation
     */
    public static class UpdateTask extends ContentProviderBatchTask {

        /**
         * Create the {@link ContentProviderOperation} that represents the update call,
         * and then execute it through {@link #call()}.
         */
        public void update(ContentResolver resolver,
                Uri uri,
                ContentValues cv,
                String where,
                String[] selectionArgs) {

            // As in insert, the authority comes from the same URI the operation targets.
            final String auth = uri.getAuthority();
            // selectionArgs fill the ? placeholders in where, in order.
            final ContentProviderOperation op = ContentProviderOperation.newUpdate(uri)
                    .withValues(cv)
                    .withSelection(where, selectionArgs)
                    .build();

            super.execute(
                    resolver,
                    auth,
                    new ArrayList<>(Collections.singletonList(op)));
        }
    }

    /**
     * Convenience subclass for issuing a single delete operation
     */
    public static class DeleteTask extends ContentProviderBatchTask {

        /**
         * Create the {@link ContentProviderOperation} that represents the delete call,
         * and then execute it through {@link #call()}.
         */
        public void delete(ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
            final String auth = uri.getAuthority();
            final ContentProviderOperation op = ContentProviderOperation.newDelete(uri)
                    .withSelection(where, selectionArgs)
                    .build();

            super.execute(
                    resolver,
                    auth,
                    new ArrayList<>(Collections.singletonList(op)));
        }
    }

    // --------------------------------------------------------------------------------------------
    // Result Type
    // --------------------------------------------------------------------------------------------

    /**
     * Simple struct to hold either the results or the exception of a batch operation.
     */
    public static class BatchResult {

        /**
         * The factories set exactly one of exception and results; the public constructor does not
         * enforce that.
         */
        public final Exception exception;

        /**
         * The results of the batch operation, or null if it failed.
         */
        public final ContentProviderResult[] results;

        /**
         * Construct a new BatchResult from the input parameters
         * @param e An exception that occurred during the batched operation
         * @param r The result of the operation
         */
        public BatchResult(Exception e,
                ContentProviderResult[] r) {

            exception = e;
            results = r;
        }

        /**
         * Wrap the exception of a failed batch operation.
         * @param ex The exception that occured
         * @return A BatchResult holding the exception
         */
        public static BatchResult ofFailure(Exception ex) {
            // ofFailure and createFailure build the same result.
            return createFailure(ex);
        }

        /**
         * Wrap the results of a successful batch operation.
         * @param res The results of a successful batch operation
         * @return A BatchResult holding the results
         */
        public static BatchResult ofSuccess(ContentProviderResult[] res) {
            return createSuccess(res);
        }

        public static BatchResult createFailure(final Exception exception) {
            return new BatchResult(exception, null);
        }

        public static BatchResult createSuccess(final ContentProviderResult[] res) {
            return new BatchResult(null, res);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Implementation
    // --------------------------------------------------------------------------------------------

    public ContentResolver resolver;
    public ArrayList<ContentProviderOperation> operations;
    public String authority;

    /**
     * Applies the batch and wraps either its results or the exception it threw.
     */
    @Override
    public BatchResult call() {
        // Every Exception is caught and returned, including a NullPointerException when execute
        // has not set the fields, so call() never throws an Exception.
        try {
            return BatchResult.ofSuccess(
                    resolver.applyBatch(authority, operations));
        } catch (Exception ex) {
            Logger.warnWithThrowable(LOG_TAG, ex, "exception executing ContentProviderOperationsTask");
            return BatchResult.ofFailure(ex);
        }
    }

    /**
     * Called with the outcome of the batch; subclasses override this to handle it.
     * @param result A simple data struct to hold either the result from {@link #call()} or
     *               the exception if there was one.
     */
    public void onResult(@NonNull BatchResult result) {}

    /**
     * Submits this task for background execution and passes its outcome to 'onResult'.
     */
    public final void enqueue() {

        // onResult is given a non-null BatchResult on both callback paths.
        AppComponent.get()
                .getScheduler()
                .submitCallable(0, this)
                .addCallback(
                new FullCallback<BatchResult>() {
                    @Override
                    public void onSuccess(@Nullable BatchResult result) {
                        // call() never returns null, but the callback type allows it; a null
                        // becomes a failure so onResult's @NonNull holds.
                        if (result == null) {
                            result = BatchResult.ofFailure(new NullPointerException("Got null result."));
                        }
                        onResult(result);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // call() catches every Exception itself, so applyBatch failures do not
                        // arrive here.
                        Logger.warnWithThrowable(getLogTag(), exception,
                                "exception executing ContentProviderOperationsTask");
                        onResult(BatchResult.ofFailure(exception));
                    }
                });
    }


    public void execute(ContentResolver resolver,
            String authority,
                        ArrayList<ContentProviderOperation> ops) {

        // All three fields must be set before enqueue(), since call() reads them when the task
        // runs.
        this.resolver = resolver;
        this.authority = authority;
        this.operations = ops;
        enqueue();
    }
}
