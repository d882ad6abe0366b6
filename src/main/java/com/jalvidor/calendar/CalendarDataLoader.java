/*
 * Base for loaders that read one kind of calendar data from two sources. It owns two loader ids in
 * one LoaderManager, the callback object for each, the worker threads reading cursors, and a
 * generation counter. startLoading either restarts both loaders at once or first fetches account
 * names on the task queue and restarts when they arrive. restartLoaders cancels an earlier load,
 * tells the previous caller, and starts the second loader only if the calendar access policy
 * allows native calendars. Subclasses find the other side's result through firstCallbacks and
 * secondCallbacks when merging.
 */
package com.jalvidor.calendar;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.support.v4.util.ArrayMap;

import com.jalvidor.common.calendar.CalendarUtils;
import com.jalvidor.common.loaderutils.LoaderCallbackThread;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;
import app.lifecycle.AccountUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Calendar data Loader that loads Calendars and Calendar colors
 */
public abstract class CalendarDataLoader {
    protected final String tag = Logging.subTag("CalendarDataLoader");

    protected Loader<Cursor> managedLoader;
    protected Loader<Cursor> nonManagedLoader;
    /**
     * Null means no account filter. It is replaced by the fetched names before the restart that
     * uses them.
     */
    protected List<String> accountNames = null;
    /**
     * Milliseconds passed to CursorLoader.setUpdateThrottle.
     */
    protected final int updateThrottle = 500;

    @NonNull protected final Context context;
    /**
     * Bound to the looper of the thread that constructs the loader, so merges and caller callbacks
     * run there.
     */
    @NonNull protected final Handler handler = new Handler();
    @NonNull protected final ArrayMap<String, LoaderCallbackThread> callbackThreads =
            new ArrayMap<String, LoaderCallbackThread>();

    @NonNull private final LoaderManager loaderManager;

    private final int firstLoaderId;
    private final int secondLoaderId;

    protected LoaderCallbacksWithResult<?> firstCallbacks;
    protected LoaderCallbacksWithResult<?> secondCallbacks;
    /**
     * Weak, so this loader does not keep the caller alive. A collected caller simply receives no
     * callbacks.
     */
    protected WeakReference<? extends Callbacks> callbacksRef;

    /**
     * Advanced once per restart. It travels with results and cancellations so callers can match
     * them against the value load returned.
     */
    protected int loadGeneration;
    protected boolean enabled;

    public CalendarDataLoader(@NonNull final Context context,
                              @NonNull final LoaderManager loaderManager,
                              final int firstLoaderId,
                              final int secondLoaderId) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.firstLoaderId = firstLoaderId;
        this.secondLoaderId = secondLoaderId;
    }

    /**
     * Sets whether this loader is enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Starts loading based on specified filter parameters.
     */
    protected int startLoading(@NonNull final Callbacks<?> calendarCallbacks,
                               @NonNull final LoaderCallbacksWithResult<?> managedCallbacks,
                               @NonNull final LoaderCallbacksWithResult<?> nativeCallbacks) {

        int currentGeneration;

        // With the account filter on, the restart waits for the names, and the returned value is
        // the generation that restart will produce. For example, with loadGeneration at 3 this
        // returns 4, and the callback later moves the counter to 4. Without the filter, the
        // loaders restart now and the counter is advanced in place.
        if (!CalendarUtils.isAccountFilterDisabled(context)) {

            // The generation is advanced once the account filter has been loaded
            loadAccountFilter(new FilterLoaderCallback() {
                @Override
                public void onAccountsLoaded(final List<String> names) {
                    accountNames = names;
                    restartLoaders(calendarCallbacks, managedCallbacks, nativeCallbacks);
                    ++loadGeneration;
                }
            });

            currentGeneration = loadGeneration + 1;

        } else {
            restartLoaders(calendarCallbacks, managedCallbacks, nativeCallbacks);
            currentGeneration = ++loadGeneration;
        }

        return currentGeneration;
    }

    private void restartLoaders(@NonNull final Callbacks<?> calendarCallbacks,
                                @NonNull final LoaderCallbacksWithResult<?> managedCallbacks,
                                @NonNull final LoaderCallbacksWithResult<?> nativeCallbacks) {

        // If the loaders are already loading, cancel everything before we restart
        if (managedLoader != null || nonManagedLoader != null) {

            // The old caller is told its generation is cancelled before callbacksRef is replaced.
            // The workers are then cancelled and joined, so none of them writes into the old
            // callbacks.
            final Callbacks<?> callbacks = callbacksRef.get();
            if (callbacks != null) {
                callbacks.onLoadCancelled(loadGeneration);
            }

            cancelCallbackThreads();
        }

        callbacksRef = new WeakReference(calendarCallbacks);
        firstCallbacks = managedCallbacks;

        // restartLoader calls the callbacks' onCreateLoader, which also stores managedLoader; the
        // returned loader is stored again here.
        managedLoader = loaderManager.restartLoader(firstLoaderId, null, firstCallbacks);

        secondCallbacks = nativeCallbacks;

        // Without permission to read native calendars, the native side is marked as an empty
        // result, so the caller gets only the managed data.
        if (ObjectGraphController.getObjectGraph().getCalendarAccessPolicy().canReadNativeCalendars(context)) {
            nonManagedLoader = loaderManager.restartLoader(secondLoaderId, null, secondCallbacks);
        } else {
            nativeCallbacks.restart();
        }
    }

    /**
     * The names are fetched by a task on the task queue and handed to the callback on success. No
     * other outcome is handled, so if the task fails, this call's restart never happens.
     */
    private void loadAccountFilter(final FilterLoaderCallback filterLoaderCallback) {
        ObjectGraphController.getObjectGraph()
                .getTaskQueue()
                .submit(0, () -> AccountUtils.getAccountNames(context))
                .onSuccess(cursor -> filterLoaderCallback.onAccountsLoaded(cursor));
    }

    /**
     * Destroys both loaders and drops the callback threads.
     */
    public void destroyLoaders() {
        // Nulling both loader fields makes the next restartLoaders skip the cancel notice and
        // thread cancellation.
        loaderManager.destroyLoader(firstLoaderId);
        managedLoader = null;

        loaderManager.destroyLoader(secondLoaderId);
        nonManagedLoader = null;

        callbackThreads.clear();
    }

    /**
     * Cancels all the event loader threads.
     */
    private void cancelCallbackThreads() {

        LogUtils.verbose(tag, "Event loader reset");

        // Each thread is cancelled and then joined, so the caller blocks until every worker has
        // stopped. An interrupt ends the wait for that thread only.
        for (final LoaderCallbackThread thread : callbackThreads.values()) {
            thread.cancel();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Thrown when the current worker thread is interrupted while waiting
                // for a different thread to die. This is not expected.
            }
        }

        callbackThreads.clear();
    }

    private interface FilterLoaderCallback {
        void onAccountsLoaded(final List<String> name);
    }

    /**
     * Callback invoked when the underlying cursor data are available.
     */
    protected interface Callbacks<T> {

        /**
         * generation is the value of loadGeneration when the merged result is delivered.
         */
        void onResultsLoaded(final int generation, final T result);

        void onLoadCancelled(final int generation);
    }

    protected abstract class LoaderCallbacksWithResult<T>
            implements LoaderManager.LoaderCallbacks<Cursor> {

        private T result;

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            // A reset cancels every worker, not only this side's. It also clears this side's
            // result so an old list is not merged later.
            cancelCallbackThreads();
            setResult(null);
        }

        /**
         * Removes the named worker from the map before cancelling and joining it, so the caller
         * waits for the worker to finish.
         */
        protected void cancelThread(@NonNull final String name) {

            final LoaderCallbackThread thread = callbackThreads.remove(name);

            if (thread != null) {

                thread.cancel();

                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // Thrown when the current worker thread is interrupted while waiting
                    // for a different thread to die. This is not expected.
                    LogUtils.e(tag, "Exception while joining thread: " + e);
                }
            }
        }

        /**
         * Marks this side as done with no data, then attempts the merge.
         */
        protected abstract void restart();

        /**
         * Synchronized because the worker thread writes the result while the handler thread reads
         * it.
         */
        protected synchronized T getResult() {
            return result;
        }

        protected synchronized void setResult(@Nullable T result) {
            this.result = result;
        }
    }
}
