/*
 * Loads calendars from a managed source and a native source, each through its own CursorLoader,
 * and hands the caller one list sorted by account name. load gives the base class a callback
 * object for each source. Each finished cursor is read into Calendar objects on a worker thread
 * named after its loader id and stored as that side's result. The merge is then posted to the
 * handler thread. When both sides hold a result, the combined list is sorted and delivered with
 * the current generation to the caller, which is held by weak reference.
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
 * Calendar Loader
 */

public class CalendarLoader extends CalendarDataLoader{

    /**
     * The managed id becomes the first loader and the native id the second. Both share one
     * LoaderManager, so they must differ.
     */
    public CalendarLoader(@NonNull final Context context,
                          @NonNull final LoaderManager loaderManager,
                          final int managedLoaderId,
                          final int nativeLoaderId) {
        super(context, loaderManager, managedLoaderId, nativeLoaderId);
    }

    /**
     * Returns the generation the calendars will arrive with, which lets the caller drop results
     * from a superseded load. Only the native query adds the account names.
     */
    public int load(@NonNull final CalendarCallbacks callbacks,
                    @Nullable final String selection,
                    @Nullable final String[] selectionArgs) {

        return startLoading(callbacks, new ManagedCalendarLoaderCallbacks(selection, selectionArgs),
                                       new NonManagedCalendarLoaderCallbacks(selection, selectionArgs));
    }

    /*
     * Callbacks receiving the loaded calendars.
     */
    public interface CalendarCallbacks extends CalendarDataLoader.Callbacks<List<Calendar>> { }

    /**
     * The same callbacks under the names the settings screen gives them: the loaded calendars
     * arrive in onCalendarsLoaded with the load's generation. Passed to load as they are, so the
     * loader's weak reference points at the caller's own object.
     */
    public interface Callback extends CalendarCallbacks {
        /**
         * Receives the merged list after it has been sorted by account name.
         */
        void onCalendarsLoaded(int loadId, List<Calendar> results);

        @Override
        default void onResultsLoaded(int generation, List<Calendar> result) {
            onCalendarsLoaded(generation, result);
        }
    }

    /**
     * Runs on the handler thread for the side that just finished, or from restart. The opposite
     * side is picked by identity against firstCallbacks. If that side has no result yet, the call
     * returns and the later side performs the merge. For example, 4 managed and 1 native calendar
     * produce a 5-element list.
     */
    private void aggregateResults(LoaderCallbacksWithResult<List<Calendar>> callbacks) {

        final LoaderCallbacksWithResult<List<Calendar>> otherCallbacks =
                (LoaderCallbacksWithResult<List<Calendar>>) (callbacks == firstCallbacks ? secondCallbacks : firstCallbacks);

        if (otherCallbacks != null && otherCallbacks.getResult() != null) {
            List<Calendar> result =
                    new ArrayList<>(otherCallbacks.getResult().size() + callbacks.getResult().size());

            result.addAll(otherCallbacks.getResult());
            result.addAll(callbacks.getResult());

            // Because the list is re-sorted, the order in which the sides finish does not affect
            // what the caller sees. compareTo is called on each accountName, so a calendar without
            // an account name would throw here.
            Calendar.sortByName(result);

            // If the weakly held caller has been collected, the list is dropped.
            CalendarCallbacks calendarEventsCallbacks = ((CalendarCallbacks) callbacksRef.get());

            if (calendarEventsCallbacks != null) {
                calendarEventsCallbacks.onResultsLoaded(loadGeneration, result);
            }

            // Forgets the finished workers so later cancellations have nothing to join.
            callbackThreads.clear();

            LogUtils.verbose(tag, "Loading and aggregating complete");
        }
    }

    private abstract class CalendarLoaderCallbacks
            extends LoaderCallbacksWithResult<List<Calendar>> {

        /**
         * Used when native calendars cannot be read. The native side becomes an empty list, so the
         * managed calendars are delivered by themselves.
         */
        @Override
        public void restart() {
            setResult(Collections.<Calendar>emptyList());
            aggregateResults(this);
        }

        /**
         * Moves cursor reading off the delivering thread. A null cursor leaves this side's result
         * unset, so the caller gets nothing until a later cursor arrives.
         */
        public void onLoadComplete(@NonNull final Loader<Cursor> loader,
                                   @NonNull final Uri uri,
                                   @Nullable final Cursor cursor) {

            LogUtils.verbose(tag, "Loading complete, building calendar");

            if (cursor != null) {
                final String threadName = "CalendarCallbackLoaderThread-" + loader.getId();

                // Stops and joins any earlier worker for this loader id, so two workers never race
                // to set this side's result.
                cancelThread(threadName);

                final LoaderCallbackThread thread =
                        new LoaderCallbackThread(threadName) {
                            @Override
                            public void run() {
                                final CancellationSignal cancellationSignal = getCancellationSignal();

                                // A closed cursor is skipped. Cancellation is tested here, during
                                // reading, after reading and on the handler, so a cancel at any of
                                // those points prevents delivery.
                                if (!cursor.isClosed() && !cancellationSignal.isCanceled()) {
                                    final List<Calendar> calendars = new ArrayList<>(cursor.getCount());

                                    // Each Calendar's uri is this base URI with its id appended,
                                    // and its editable flag comes from
                                    // EditEventHelper.canModifyCalendar.
                                    Calendar.readCalendars(cursor, uri, calendars, cancellationSignal);

                                    // Stored even when cancelled mid-read, but such a result is
                                    // not merged from this worker.
                                    setResult(calendars);

                                    if (cancellationSignal.isCanceled()) {
                                        LogUtils.verbose(tag, "Canceled when building calendar");
                                    } else {

                                        // The cursor should register for changes to the URI when loaded
                                        // by the loader lifecycle events, but we additionally register
                                        // for changes here just in case any are missed...
                                        cursor.setNotificationUri(context.getContentResolver(), getNotificationUri());

                                        // Merging on the handler's thread means the two sides
                                        // never run aggregateResults at the same moment.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (cancellationSignal.isCanceled()) {
                                                    LogUtils.verbose(tag, "Canceled prior to aggregating calendar");
                                                } else {
                                                    aggregateResults(CalendarLoaderCallbacks.this);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        };

                // Kept by name so cancelThread, cancelCallbackThreads and restartLoaders can stop
                // it.
                callbackThreads.put(threadName, thread);
                thread.start();
            }
        }

        protected abstract Uri getNotificationUri();
    }

    private class ManagedCalendarLoaderCallbacks extends CalendarLoaderCallbacks {

        private final String selection;
        private final String[] selectionArgs;

        public ManagedCalendarLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {

            // Managed query over all accounts. Recording the loader in managedLoader lets
            // onCursorLoaded reject cursors from replaced loaders.
            final QueryInfo queryInfo = Calendar.createQuery(selection, selectionArgs);
            final CursorLoader cursorLoader = new CursorLoader(context, queryInfo.getUri(),
                                                               queryInfo.getProjection(),
                                                               queryInfo.getSelection(),
                                                               queryInfo.getSelectionArgs(),
                                                               queryInfo.getSortOrder());

            // Content changes trigger at most one reload every 500 ms.
            cursorLoader.setUpdateThrottle(updateThrottle);

            managedLoader = cursorLoader;

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            onCursorLoaded(loader, cursor);
        }

        public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
            // A cursor from a loader other than the current managed one is ignored.
            if (loader == managedLoader) {
                onLoadComplete(loader, CalendarUris.getBoxerCalendarsUri(), cursor);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarContract.getBoxerContentUri();
        }
    }

    private class NonManagedCalendarLoaderCallbacks extends CalendarLoaderCallbacks {

        private final String selection;
        private final String[] selectionArgs;

        public NonManagedCalendarLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {

            // The account names current at creation time go into the native query. Null yields a
            // name count of 0 and no extra arguments.
            final QueryInfo queryInfo = Calendar.createFilteredQuery(selection, selectionArgs, accountNames);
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
            // A cursor from a loader other than the current native one is ignored.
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
