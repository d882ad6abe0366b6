/*
 * Loads calendar colors from two content sources, a managed one and a native one, each through its
 * own CursorLoader, and hands the caller one combined list. load gives a pair of callback objects
 * to the base class's startLoading, which restarts both loaders. Each finished cursor is read into
 * CalendarColor objects on a named worker thread and stored as that side's result. The merge is
 * then posted to the handler thread. It delivers a list once both sides hold a result, with the
 * current load generation, to the caller held by weak reference.
 */
package com.jalvidor.calendar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.common.calendar.contract.CalendarContract;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.database.QueryInfo;
import com.jalvidor.common.loaderutils.LoaderCallbackThread;
import com.jalvidor.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads calendar colors.
 */
public class CalendarColorLoader extends CalendarDataLoader{

    /**
     * The two ids become the base class's first and second loader ids: the first drives the
     * managed query and the second the native one. Both live in the same LoaderManager, so they
     * must differ from each other and from its other loader ids.
     */
    public CalendarColorLoader(@NonNull final Context context,
                               @NonNull final LoaderManager loaderManager,
                               final int managedLoaderId,
                               final int nativeLoaderId) {
        super(context, loaderManager, managedLoaderId, nativeLoaderId);
    }

    /**
     * Returns the generation the colors will carry in onResultsLoaded, so the caller can discard
     * deliveries from an older load. Both callback objects get the same selection and
     * selectionArgs, and the native one also applies the account names.
     */
    public int load(@NonNull final CalendarColorCallbacks callbacks,
                    @Nullable final String selection,
                    @Nullable final String[] selectionArgs) {

        return startLoading(callbacks, new ManagedCalendarColorLoaderCallbacks(selection, selectionArgs),
                            new NonManagedCalendarColorLoaderCallbacks(selection, selectionArgs));
    }

    /**
     * Callbacks receiving the loaded calendar colors.
     */
    public interface CalendarColorCallbacks extends CalendarDataLoader.Callbacks<List<CalendarColor>> {}

    /**
     * Runs on the handler thread for whichever side just finished, or from restart. It finds the
     * opposite side by comparing identity with firstCallbacks. If that side has no result yet,
     * nothing happens and delivery waits for it to finish. For example, with 3 managed and 2
     * native colors where the native side finishes last, the list holds the 3 managed colors
     * followed by the 2 native ones.
     */
    private void aggregateResults(LoaderCallbacksWithResult<List<CalendarColor>> callbacks) {

        final LoaderCallbacksWithResult<List<CalendarColor>> otherCallbacks =
                (LoaderCallbacksWithResult<List<CalendarColor>>) (callbacks == firstCallbacks ? secondCallbacks : firstCallbacks);

        if (otherCallbacks != null && otherCallbacks.getResult() != null) {
            List<CalendarColor> result =
                    new ArrayList<>(otherCallbacks.getResult().size() + callbacks.getResult().size());

            result.addAll(otherCallbacks.getResult());
            result.addAll(callbacks.getResult());

            // The caller is held weakly; if it has been collected, the merged list is dropped.
            CalendarColorCallbacks calendarEventsCallbacks = ((CalendarColorCallbacks) callbacksRef.get());

            if (calendarEventsCallbacks != null) {
                calendarEventsCallbacks.onResultsLoaded(loadGeneration, result);
            }

            // Forgets the finished workers so a later cancel does not try to join them.
            callbackThreads.clear();

            LogUtils.verbose(tag, "Loading and aggregating complete");
        }
    }

    private abstract class CalendarColorLoaderCallbacks
            extends LoaderCallbacksWithResult<List<CalendarColor>> {

        /**
         * Used when native calendars cannot be read. This side counts as an empty list, so the
         * managed colors are delivered alone once they arrive, or at once if they already have.
         */
        @Override
        public void restart() {
            setResult(Collections.<CalendarColor>emptyList());
            aggregateResults(this);
        }

        /**
         * Reading the cursor is moved to a worker thread so the thread delivering the cursor is
         * not held up. A null cursor stores no result for this side, so nothing is delivered until
         * a later cursor arrives.
         */
        public void onLoadComplete(@NonNull final Loader<Cursor> loader,
                                   @NonNull final Uri uri,
                                   @Nullable final Cursor cursor) {

            LogUtils.verbose(tag, "Loading complete, building calendar color");

            if (cursor != null) {

                final String threadName = "CalendarColorCallbackLoaderThread-" + loader.getId();

                // A worker left from an earlier cursor of the same loader is cancelled and joined
                // first. This way at most one worker per loader id writes this side's result.
                cancelThread(threadName);

                final LoaderCallbackThread thread =
                        new LoaderCallbackThread(threadName) {

                            @Override
                            public void run() {
                                final CancellationSignal cancellationSignal = getCancellationSignal();

                                // Cancellation is checked before reading, inside readColors, after
                                // reading and again on the handler, so a cancel at any of those
                                // points stops delivery. A cursor that is already closed is
                                // skipped.
                                if (!cursor.isClosed() && !cancellationSignal.isCanceled()) {

                                    final List<CalendarColor> colors = new ArrayList<>(cursor.getCount());

                                    CalendarColor.readColors(cursor, uri, colors, cancellationSignal);

                                    // The colors are stored even if the load was cancelled during
                                    // reading, but in that case they are not merged.
                                    setResult(colors);

                                    if (cancellationSignal.isCanceled()) {
                                        LogUtils.verbose(tag, "Canceled when building calendar");
                                    } else {

                                        // The cursor should register for changes to the URI when loaded
                                        // by the loader lifecycle events, but we additionally register
                                        // for changes here just in case any are missed...
                                        cursor.setNotificationUri(context.getContentResolver(), getNotificationUri());

                                        // Posting keeps both sides' merges on the handler's
                                        // thread, so aggregateResults never runs for the two sides
                                        // at once.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (cancellationSignal.isCanceled()) {
                                                    LogUtils.verbose(tag, "Canceled prior to aggregating calendar");
                                                } else {
                                                    aggregateResults(CalendarColorLoaderCallbacks.this);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        };

                // Registered under its name so cancelThread and cancelCallbackThreads can find and
                // stop it.
                callbackThreads.put(threadName, thread);
                thread.start();
            }
        }

        /**
         * Each source supplies the content URI its cursor additionally watches for changes.
         */
        protected abstract Uri getNotificationUri();
    }

    private class ManagedCalendarColorLoaderCallbacks extends CalendarColorLoaderCallbacks {

        private final String selection;
        private final String[] selectionArgs;

        public ManagedCalendarColorLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        /**
         * Builds the managed colors query with no account filter. Storing the loader in
         * managedLoader lets onCursorLoaded ignore cursors from any other loader instance.
         */
        @Override
        public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {

            final QueryInfo queryInfo = CalendarColor.createQuery(selection, selectionArgs);
            final CursorLoader cursorLoader = new CursorLoader(context, queryInfo.getUri(),
                                                               queryInfo.getProjection(),
                                                               queryInfo.getSelection(),
                                                               queryInfo.getSelectionArgs(),
                                                               queryInfo.getSortOrder());

            // Allows at most one reload every 500 ms after content changes.
            cursorLoader.setUpdateThrottle(updateThrottle);

            managedLoader = cursorLoader;

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            onCursorLoaded(loader, cursor);
        }

        public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
            // A cursor from any loader other than the current managed one is ignored.
            if (loader == managedLoader) {
                onLoadComplete(loader, CalendarUris.getBoxerCalendarsUri(), cursor);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarContract.getBoxerContentUri();
        }
    }

    private class NonManagedCalendarColorLoaderCallbacks extends CalendarColorLoaderCallbacks {

        private final String selection;
        private final String[] selectionArgs;

        public NonManagedCalendarColorLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {

            // accountNames is read when the loader is created. It is null when the filter is
            // disabled or has not finished loading, and then buildQuery passes a name count of 0
            // and adds no selection arguments.
            final QueryInfo queryInfo = CalendarColor.createFilteredQuery(selection, selectionArgs, accountNames);
            final CursorLoader cursorLoader = new CursorLoader(context, queryInfo.getUri(),
                                                               queryInfo.getProjection(),
                                                               queryInfo.getSelection(),
                                                               queryInfo.getSelectionArgs(),
                                                               queryInfo.getSortOrder());

            cursorLoader.setUpdateThrottle(updateThrottle);

            nonManagedLoader = cursorLoader;

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            onCursorLoaded(loader, cursor);
        }

        public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
            // A cursor from any loader other than the current native one is ignored.
            if (loader == nonManagedLoader) {
                onLoadComplete(loader, CalendarUris.getNativeCalendarsUri(), cursor);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarContract.getNativeContentUri();
        }
    }
}
