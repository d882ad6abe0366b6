/*
 * Counts events per calendar day over a millisecond range by running two cursor loaders, one built
 * from Event.queryEvents and one from Event.queryEventsWithFilter with account names, each
 * watching its own content URI. When a loader delivers a cursor, a named background thread turns
 * the rows into a day-to-count map, then posts to the handler to merge it with the other loader's
 * map. The merged map goes to the DateCountCallbacks in callbacksRef only once both loaders have a
 * result.
 */
package com.jalvidor.calendar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.format.Time;

import com.jalvidor.common.calendar.contract.CalendarContract;
import com.jalvidor.common.database.QueryInfo;
import com.jalvidor.common.loaderutils.LoaderCallbackThread;
import com.jalvidor.common.logging.LogUtils;

import hirondelle.date4j.DateTime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateCountsLoader extends CalendarDataLoader {

    public interface DateCountCallbacks extends Callbacks<Map<DateTime, Integer>> {

    }

    public DateCountsLoader(@NonNull final Context context, @NonNull final LoaderManager loaderManager,
                            final int managedLoaderId, final int nonManagedLoaderId) {
        super(context, loaderManager, managedLoaderId, nonManagedLoaderId);
    }

    /**
     * Holds the requested range; subclasses supply the query, keep a reference to their current
     * loader, and name the content URI to watch.
     */
    private abstract class DateCountLoaderCallbacks extends LoaderCallbacksWithResult<Map<DateTime, Integer>> {
        final long startMillis;
        final long endMillis;

        DateCountLoaderCallbacks(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }

        @Override
        public void restart() {
            // A restart stores an empty map rather than null, so the other loader's counts can
            // still be merged and delivered on their own.
            setResult(Collections.<DateTime, Integer>emptyMap());
            aggregateResults(this);
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, Cursor data) {
            onCursorLoaded(loader, (Cursor) data);
        }

        public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
            LogUtils.verbose(tag, "Loading complete, building date counts");
            if (cursor != null) {
                // Threads are named by loader id, so the two loaders' counts run under separate
                // keys in callbackThreads.
                final String threadName = "DateCallbackLoaderThread-" + loader.getId();
                cancelThread(threadName);

                final LoaderCallbackThread callbackThread = new LoaderCallbackThread(threadName)
                {

                    @Override
                    public void run() {
                        final CancellationSignal cancellationSignal = getCancellationSignal();
                        // If the cursor is already closed or the load was cancelled, no result is
                        // set and nothing is posted.
                        if (!cursor.isClosed() && !cancellationSignal.isCanceled()) {
                            setResult(countDatesPerDay(cursor, cancellationSignal));
                            // Registering the content URI on the cursor lets changes under that
                            // URI notify observers of this cursor.
                            cursor.setNotificationUri(context.getContentResolver(), getContentUri());

                            // Merging and delivery run on the handler rather than on the worker
                            // thread, and cancellation is checked again because it can happen
                            // after posting.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cancellationSignal.isCanceled()) {
                                        LogUtils.verbose(tag, "Cancelled prior to aggregating date counts");
                                    } else
                                        aggregateResults(DateCountLoaderCallbacks.this);
                                }
                            });
                        }
                    }
                };
                callbackThreads.put(threadName, callbackThread);
                callbackThread.start();
            }
        }

        // Columns 0 and 1 hold the start and end Julian day of each event
        private Map<DateTime, Integer> countDatesPerDay(@NonNull final Cursor cursor, @NonNull final CancellationSignal cancellationSignal) {
            // Time starts in the default time zone and tz is built from that same zone, so every
            // key is a local-time date.
            final Time t = new Time();
            final TimeZone tz = TimeZone.getTimeZone(t.timezone);

            final Map<DateTime, Integer> result = new HashMap<>();
            // The loop stops early on cancellation or a closed cursor and returns the partial map.
            while (!cancellationSignal.isCanceled() && !cursor.isClosed() && cursor.moveToNext()) {
                int startDay = cursor.getInt(0);
                final int endDay = cursor.getInt(1);
                // An event spanning Julian days 10 to 12 adds one to each of the keys for days 10,
                // 11 and 12, so a multi-day event counts once on every day it covers.
                for (int day = startDay; day <= endDay; day++) {
                    t.setJulianDay(day);

                    // setJulianDay places the time at the start of that day; toMillis(true)
                    // ignores the daylight-saving flag when converting.
                    final DateTime dateTime = DateTime.forInstant(t.toMillis(true), tz);

                    final Integer intValue = result.get(dateTime);
                    result.put(dateTime, intValue == null ? 1 : intValue + 1);
                }
            }

            return result;
        }

        protected abstract Uri getContentUri();
    }

    private class ManagedDateCountLoaderCallbacks extends DateCountLoaderCallbacks {

        ManagedDateCountLoaderCallbacks(long startMillis, long endMillis) {
            super(startMillis, endMillis);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The managed query filters only by the enabled setting, while the non-managed query
            // also filters by account names.
            final QueryInfo queryInfo = Event.queryEvents(context, startMillis, endMillis, enabled);
            final CursorLoader loader = new CursorLoader(context, queryInfo.getUri(), queryInfo.getProjection(),
                    queryInfo.getSelection(), queryInfo.getSelectionArgs(), queryInfo.getSortOrder());
            // With a 500 ms throttle, rapid content changes trigger reloads at most that often.
            loader.setUpdateThrottle(500L);
            // Keeping the current loader lets onCursorLoaded ignore cursors from any other loader
            // instance.
            managedLoader = loader;
            return loader;
        }

        @Override
        public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
            if (loader == managedLoader)
                super.onCursorLoaded(loader, cursor);
        }

        @Override
        protected Uri getContentUri() {
            return CalendarContract.getBoxerContentUri();
        }
    }

    private class NonManagedDateCountLoaderCallbacks extends DateCountLoaderCallbacks {

        NonManagedDateCountLoaderCallbacks(long startMillis, long endMillis) {
            super(startMillis, endMillis);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Uses the same range and enabled setting as the managed query, with account names
            // added as a filter.
            final QueryInfo queryInfo = Event.queryEventsWithFilter(context, startMillis, endMillis, enabled, accountNames);
            final CursorLoader loader = new CursorLoader(context, queryInfo.getUri(), queryInfo.getProjection(),
                    queryInfo.getSelection(), queryInfo.getSelectionArgs(), queryInfo.getSortOrder());
            loader.setUpdateThrottle(500L);
            // Keeping the current loader lets onCursorLoaded ignore cursors from any other loader
            // instance.
            nonManagedLoader = loader;
            return loader;
        }

        @Override
        public void onCursorLoaded(final Loader<Cursor> loader, final Cursor cursor) {
            if (loader == nonManagedLoader)
                super.onCursorLoaded(loader, cursor);
        }

        @Override
        protected Uri getContentUri() {
            return CalendarContract.getNativeContentUri();
        }
    }

    public int loadDateCounts(long startMillis, long endMillis,
                              @NonNull DateCountCallbacks callbacks) {
        LogUtils.verbose(tag, "Starting new date count load for start: %d, end: %d", startMillis,
                endMillis);

        return startLoading(callbacks,
                new ManagedDateCountLoaderCallbacks(startMillis, endMillis),
                new NonManagedDateCountLoaderCallbacks(startMillis, endMillis));
    }

    // Merges the counts of both loaders once the other one has a result too
    private void aggregateResults(LoaderCallbacksWithResult<Map<DateTime, Integer>> loaderCallbacks) {
        // Picks secondCallbacks when the caller is firstCallbacks, and firstCallbacks otherwise.
        final LoaderCallbacksWithResult<Map<DateTime, Integer>> otherLoaderCallbacks =
                (LoaderCallbacksWithResult<Map<DateTime, Integer>>) (loaderCallbacks == firstCallbacks ? secondCallbacks : firstCallbacks);
        // If the other side has no result yet nothing happens; whichever finishes second does the
        // merge.
        if (otherLoaderCallbacks != null && otherLoaderCallbacks.getResult() != null) {
            final int primarySize = loaderCallbacks.getResult().size();
            final int totalSize = otherLoaderCallbacks.getResult().size() + primarySize;
            // The summed sizes are an upper bound on the distinct days, so the map does not need
            // to grow.
            final Map<DateTime, Integer> map = new HashMap<>(totalSize);

            map.putAll(otherLoaderCallbacks.getResult());
            // Counts for a shared day are added together: other {Mon: 2} merged with this {Mon: 1,
            // Tue: 3} gives {Mon: 3, Tue: 3}.
            for (Map.Entry<DateTime, Integer> entry : loaderCallbacks.getResult().entrySet()) {
                final Integer intValue = map.get(entry.getKey());
                map.put(
                        entry.getKey(), intValue == null ? entry.getValue() : entry.getValue() + intValue);
            }

            // When the reference yields null, the merged counts are dropped.
            final DateCountCallbacks callbacks = (DateCountCallbacks) callbacksRef.get();
            if (callbacks != null) {
                // The current loadGeneration is passed along with the merged map.
                callbacks.onResultsLoaded(loadGeneration, map);
            }

            // After delivery the entries for finished threads are removed.
            callbackThreads.clear();
            LogUtils.verbose(tag, "Loading and aggregating complete");
        }
    }
}
