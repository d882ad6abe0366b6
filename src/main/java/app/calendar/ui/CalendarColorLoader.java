/*
 * Loads calendar rows and event rows through two cursor loaders, turns each cursor into a list of
 * FolderAdapter on a background thread, and hands the caller one merged list. startLoading creates
 * an event callback and a calendar callback that share the same selection and passes both to load.
 * Each onCreateLoader stores its new CursorLoader in a shared field, and onLoadFinished acts only
 * on that stored loader. buildCalendarColors reads the rows on a named AggregationThread, stores
 * the result, and posts finish to handler. aggregateResults delivers only once the other callback
 * also holds a result.
 */
package app.calendar.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import logging.Logger;

import query.QueryArgs;

import concurrent.AggregationThread;

import collection.StringMap;

import loader.LoaderManager;

import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;

/**
 * Loader to pull color information from the calendar and event providers.
 *
 */
public class CalendarColorLoader extends MeetingService {

    // Constants
    public static final String TAG = "Calendar Color Loader";

    /**
     * Fixes the result type to a list of FolderAdapter, which aggregateResults relies on when it
     * casts the stored callback before calling onResult.
     */
    public interface CalendarColorCallbacks  extends ResultCallbacks<List<FolderAdapter>> {};

    @Keep
    public class ColorCallback extends ColorLoaderCallback {
        /**
         * Both fields are captured at construction and read only in onCreateLoader, so a new
         * selection needs a new callback from startLoading.
         */
        public final String selection;
        public final String[] selectionArgs;

        public ColorCallback(final String selection, final String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            // Finished cursors from any loader other than the one this callback created are
            // ignored.
            if (loader == calendarLoader) {
                buildCalendarColors(loader, CalendarUris.getCalendarsUri(), data);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
            // Unlike the event query, the calendar query also passes the outer accounts.
            final QueryArgs args = FolderAdapter.buildCalendarQuery(selection, selectionArgs,
                    accounts);

            final CursorLoader returnLoader = new CursorLoader(context, args.getUri(), args.getProjection(),
                    args.getSelection(), args.getSelectionArgs(), args.getSortOrder());
            // CursorLoader waits at least 500 ms between delivered reloads, so a burst of provider
            // changes is not rebuilt on every change.
            returnLoader.setUpdateThrottle(500);
            // The stored loader is the one that onLoadFinished compares against, so this
            // assignment must happen before the loader can deliver.
            calendarLoader = returnLoader;
            return returnLoader;
        }

        @Override
        public Uri getContentUri() {
            // The calendar rows are queried from the CalendarUris calendars URI, but change
            // notifications are watched on this AttachmentAuthority URI.
            return AttachmentAuthority.getCalendarsContentUri();
        }

    }

    public class EventColorCallback extends ColorLoaderCallback {
        public final String selection;
        public final String[] selectionArgs;

        public EventColorCallback(final String selection, final String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            if (loader == eventLoader) {
                buildCalendarColors(loader, CalendarUris.getEventsUri(), data);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            final QueryArgs queryArgs =
                    FolderAdapter.buildEventQuery(selection, selectionArgs);

            final CursorLoader returnLoader = new CursorLoader(context, queryArgs.getUri(), queryArgs.getProjection(),
                    queryArgs.getSelection(), queryArgs.getSelectionArgs(), queryArgs.getSortOrder());
            returnLoader.setUpdateThrottle(500);
            eventLoader = returnLoader;
            return returnLoader;
        }

        @Override
        public Uri getContentUri() {
            return AttachmentAuthority.getEventsContentUri();
        }

    }

    public abstract class ColorLoaderCallback extends MeetingService.LoaderCallbacks<List<FolderAdapter>>{

        public ColorLoaderCallback() { }
        @Override
        public void onStartLoading() {
            // Stores an empty list and aggregates at once, so if the other callback already has a
            // result the caller receives a merged list in which this side is empty.
            setResult(Collections.<FolderAdapter>emptyList());
            runAggregation(CalendarColorLoader.this, this);
        }

        public abstract Uri getContentUri();

        /**
         * A null cursor returns without starting a thread or storing a result, so aggregation for
         * this side waits until a later load.
         */
        public void buildCalendarColors(@NonNull final Loader<Cursor> loader, @NonNull final Uri startQueryUri,
                                           @Nullable final Cursor data) {
            Logger.verbose(BASE_TAG, "Loading complete, building calendar color");
            if (data == null) {
                return;
            }

            // Create a new thread to build the list
            final String threadName = "CalendarColorCallbackLoaderThread-" + loader.getId();
            // The thread name comes from the loader id. For id 4 it is
            // "CalendarColorCallbackLoaderThread-4", and any thread already registered under that
            // name goes to cancelExisting before the new one is stored in threads.
            cancelExisting(threadName);
            final Thread thread = new AggregationThread(threadName) {
                @Override
                public void run() {
                    final CancellationSignal signal = getSignal();
                    // A cursor closed before the thread runs, or an already canceled signal, ends
                    // the run with no result stored.
                    if (data.isClosed() || signal.isCanceled()) {
                        return;
                    }

                    final List<FolderAdapter> result = new ArrayList<>(data.getCount());
                    FolderAdapter.readEvents(data, startQueryUri, result, signal);
                    // The result is stored before the cancel check, so a canceled run still leaves
                    // its rows in this callback for a later aggregation.
                    setResult(result);

                    if (signal.isCanceled()) {
                        Logger.verbose(BASE_TAG, "Canceled when building calendar");
                        return;
                    }

                    watchContentUri(data, context.getContentResolver());

                    // Aggregation is posted to handler rather than run on the background thread,
                    // and finish checks the signal again in case it was canceled meanwhile.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(signal);
                        }
                    });
                }

                private void finish(final CancellationSignal signal) {
                    if (signal.isCanceled()) {
                        Logger.verbose(BASE_TAG, "Canceled prior to aggregating calendar");
                        return;
                    }

                    runAggregation(outer(), ColorLoaderCallback.this);
                }

            };
            // Keep a reference to the running thread
            ((StringMap) threads).put(threadName, thread);
            // Start the background querying
            thread.start();
        }

        @Keep
        public void watchContentUri(final Cursor data, final ContentResolver resolver) {
            try {
                // A SecurityException is logged and swallowed, so the rows are still aggregated
                // but the cursor gets no change notifications.
                data.setNotificationUri(resolver, getContentUri());
            } catch (SecurityException e) {
                Logger.warn(TAG, "Security exception during request for calendar provider, full" +
                        " error message: %s", e.getMessage());
            }
        }

        private CalendarColorLoader outer() {
            return CalendarColorLoader.this;
        }
    }

    /**
     * Constructor
     * @param context An active context
     * @param manager A reference to the Loader Manager
     * @param loaderIdFirst The first loader id.
     * @param loaderIdSecond The second loader id.
     */
    public CalendarColorLoader(@NonNull Context context, @NonNull LoaderManager manager, int loaderIdFirst, int loaderIdSecond) {
        //noinspection ConstantConditions
        super(context, manager, loaderIdFirst, loaderIdSecond);
    }

    /**
     * Start the loading process.
     * @param callbacks Callbacks to inform of result.
     */
    public int startLoading(@NonNull final CalendarColorCallbacks callbacks, @Nullable String selection,
                          @Nullable final String[] selectionArgs) {
        // The event callback is passed to load before the calendar callback.
        final ColorLoaderCallback eventCallbacks = new EventColorCallback(selection, selectionArgs);
        final ColorLoaderCallback calendarCallbacks = new ColorCallback(selection, selectionArgs);
        return load(callbacks, eventCallbacks, calendarCallbacks);
    }

    public static void runAggregation(CalendarColorLoader loader, MeetingService.LoaderCallbacks loaderCallbacks) {
        loader.aggregateResults(loaderCallbacks);
    }

    /**
     * Aggregates the results from the event and calendar queries
     */
    private void aggregateResults(MeetingService.LoaderCallbacks<List<FolderAdapter>> loaderCallbacks) {
        // Picks the callback that is not the caller. If the caller is firstCallbacks,
        // secondCallbacks is used; otherwise firstCallbacks is used.
        MeetingService.LoaderCallbacks other = firstCallbacks;
        if (loaderCallbacks == other) {
            other = secondCallbacks;
        }
        if (other != null && other.getResult() != null) {
            // The capacity is the sum of both sizes. With 3 rows from the other callback and 5
            // from this one, the list holds 8, and the other callback's rows come first.
            final List<FolderAdapter> list = new ArrayList<>(
                    loaderCallbacks.getResult().size() + ((List) other.getResult()).size());
            list.addAll((Collection) other.getResult());
            list.addAll(loaderCallbacks.getResult());
            final ResultCallbacks callbacks = (CalendarColorCallbacks) callbacksRef.get();
            if (callbacks != null) {
                callbacks.onResult(requestId, list);
            }
            // threads is cleared only after a successful merge, and a merge with a null
            // callbacksRef target still clears it.
            threads.clear();
            Logger.verbose(BASE_TAG, "Loading and aggregating complete");
        }
    }
}
