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
 * Generic loader class to handle queries for all events that are relevant to a given range of days
 * that the caller supplies.
 */
public class EventLoader extends CalendarDataLoader {

    /**
     * Callbacks that deliver the results of a query for a list of {@link Event}s.
     */
    public interface EventCallbacks extends Callbacks<List<Event>> {}

    /**
     * Creates a new event loader for loading results from the underlying content providers.
     *
     * @param context The context to use for various calls like {@link
     * LoaderManager#initLoader(int, Bundle, LoaderManager.LoaderCallbacks)}.
     * @param loaderManager The parent loader manager to attach new loaders to. Commonly obtained
     * via {@link android.support.v4.app.FragmentActivity#getSupportLoaderManager()}
     * @param firstLoaderId The initial loader id to begin assigning ids to loaders, usually
     * distinct per loader type.
     * @param secondLoaderId The second loader id usually used for loading non-managed data.
     */
    public EventLoader(@NonNull final Context context, @NonNull final LoaderManager loaderManager,
            final int firstLoaderId, final int secondLoaderId) {
        super(context, loaderManager, firstLoaderId, secondLoaderId);
    }

    /**
     * Loads all of the events within an inclusive Julian day range.
     *
     * @param startDay The start Julian day of the query.
     * @param numDays The number of days from the start day of the query.
     * @param callbacks Callbacks to invoke upon load completion.
     * @return A unique id for this query.
     */
    public int loadEvents(final int startDay, final int numDays,
            @NonNull final EventCallbacks callbacks) {
        return startLoad(startDay, numDays, null, callbacks);
    }

    /**
     * Loads all of the events matching a search string within an inclusive Julian day range.
     *
     * @param startDay The start Julian day of the query.
     * @param numDays The number of days from the start day of the query.
     * @param query A search query string.
     * @param callbacks Callbacks to invoke upon load completion.
     * @return A unique id for this query.
     */
    @SuppressWarnings("unused")
    public int loadEventsWithSearch(final int startDay, final int numDays,
            @NonNull final String query, @NonNull final EventCallbacks callbacks) {
        return startLoad(startDay, numDays, query, callbacks);
    }

    /**
     * Starts a new load for a list of {@link Event}s and returns a unique id for the query.
     *
     * @param startDay The start Julian day of the query.
     * @param numDays The number of days from the start day of the query.
     * @param query A search query string or {@code null} if not searching.
     * @param callbacks Callbacks to invoke upon load completion.
     * @return A unique id for this query.
     */
    private int startLoad(final int startDay, final int numDays, @Nullable final String query,
            @NonNull final EventCallbacks callbacks) {
        LogUtils.verbose(tag, "Starting new event load for start: %d, num: %d", startDay, numDays);
        // Managed and native instances are loaded by two parallel loaders. Their results are
        // merged in aggregateResults.
        return startLoading(callbacks,
                new ManagedEventLoaderCallbacks(startDay, numDays, query),
                new NonManagedEventLoaderCallbacks(startDay, numDays, query));
    }

    /**
     * Aggregates the results of both loaders once both have delivered results, sorts them and
     * delivers them to the callbacks.
     */
    private void aggregateResults(LoaderCallbacksWithResult<List<Event>> result) {
        // Delivery waits for both loaders. The first to finish only stores its result. The second
        // finds the other's result and delivers the merged list.
        final LoaderCallbacksWithResult<List<Event>> otherCallbacks = (LoaderCallbacksWithResult<List<Event>>)
                (result == firstCallbacks ? secondCallbacks : firstCallbacks);
        // Nothing is delivered while the other side has no result or its callbacks are absent.
        if (otherCallbacks != null && otherCallbacks.getResult() != null) {
            final int availableSize = result.getResult().size() + otherCallbacks.getResult().size();
            final List<Event> combinedEvents = new ArrayList<>(availableSize);
            combinedEvents.addAll(otherCallbacks.getResult());
            combinedEvents.addAll(result.getResult());

            // sort the combined results
            Event.sortByStart(combinedEvents);
            // The merged list is delivered only if the callbacks are still referenced. It is
            // tagged with loadGeneration so the caller can match it to its request.
            final EventCallbacks callbacks = (EventCallbacks) callbacksRef.get();
            if (callbacks != null) {
                callbacks.onResultsLoaded(loadGeneration, combinedEvents);
            }
            // Build threads are dropped only once a merged list has been produced.
            callbackThreads.clear();
            LogUtils.verbose(tag, "Loading and aggregating complete");
        }
    }

    /**
     * Base callback class for dispatching event loaders.
     */
    private abstract class EventLoaderCallbacks extends LoaderCallbacksWithResult<List<Event>> {

        /**
         * The start day of the query, in Julian days, inclusive.
         */
        final int startDay;

        /**
         * The number of days of the query.
         */
        final int numDays;

        /**
         * An optional query String to apply to the query.
         */
        final String query;

        EventLoaderCallbacks(final int startDay, final int numDays, @Nullable final String query) {
            this.startDay = startDay;
            this.numDays = numDays;
            this.query = query;
        }

        @Override
        public void restart() {
            // clear any results that have been delivered, then aggregate
            setResult(Collections.<Event>emptyList());
            // An empty result lets the other loader's list be delivered alone rather than waiting.
            aggregateResults(this);
        }

        /**
         * Builds {@link Event}s based on a cursor returned by
         * {@link #onCreateLoader(int, Bundle)}. Building is handled via a separate thread
         * using the {@link LoaderCallbackThread} class.
         *
         * @param loader The loader that loaded the cursor.
         * @param uri The Uri that is used to build the {@link Event#uri} of each event.
         * @param cursor The cursor containing the data.
         */
        void buildEvents(@NonNull final Loader<Cursor> loader, @NonNull final Uri uri,
                @Nullable final Cursor cursor) {
            LogUtils.verbose(tag, "Loading complete, building event objects");

            // A null cursor sets no result, so aggregation keeps waiting for this side.
            if (cursor == null) {
                return;
            }

            // The thread name is keyed by loader id. A newer cursor from the same loader cancels
            // the build still running for the older one.
            String threadName = "EventLoaderThread-" + loader.getId();

            // cancel any thread already running under this name
            cancelThread(threadName);

            final LoaderCallbackThread callbackThread = new LoaderCallbackThread(threadName) {

                @Override
                public void run() {
                    final CancellationSignal signal = getCancellationSignal();
                    // The cursor may have been closed or the build cancelled before this thread
                    // ran.
                    if (cursor.isClosed() || signal.isCanceled()) {
                        return;
                    }

                    // Rows are filtered to the same inclusive day range that was queried.
                    final List<Event> events = new ArrayList<>(cursor.getCount());
                    Event.addEventsInRange(context, events, cursor, uri, startDay,
                            startDay + numDays - 1, signal);

                    // The result is stored even when the build was cancelled midway. In that case
                    // the partial list is never aggregated from this thread.
                    setResult(events);

                    if (signal.isCanceled()) {
                        LogUtils.verbose(tag, "Cancelled when building event objects");
                    } else {
                        // The notification uri lets the loader reload when that provider content
                        // changes.
                        cursor.setNotificationUri(context.getContentResolver(), getNotificationUri());

                        // Now that the events are ready, post back to the handler's thread
                        // before aggregating.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Merging happens on the handler's thread, so both results are
                                // read on a single thread. Cancellation is checked again because
                                // it can occur between posting and running.
                                if (signal.isCanceled()) {
                                    LogUtils.verbose(tag, "Cancelled prior to aggregating events");
                                } else {
                                    aggregateResults(EventLoaderCallbacks.this);
                                }
                            }
                        });
                    }
                }
            };

            // The thread is registered before it starts, so a later cancelThread with the same
            // name can always find it.
            callbackThreads.put(threadName, callbackThread);
            callbackThread.start();
        }

        /**
         * Gets the Uri that should be used to notify a ContentProvider of changes to this event.
         */
        abstract Uri getNotificationUri();
    }

    /**
     * Loader callbacks that load the non-managed entries from the native instances.
     */
    private class NonManagedEventLoaderCallbacks extends EventLoaderCallbacks {

        NonManagedEventLoaderCallbacks(int startDay, int numDays, @Nullable String query) {
            super(startDay, numDays, query);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            final QueryInfo queryInfo;
            if (query == null) {
                // The field enabled is passed as hideDeclined. Only the native query is restricted
                // to accountNames.
                queryInfo = Event.queryNativeInstances(context, startDay, numDays, enabled, accountNames);
            } else {
                queryInfo = Event.queryNativeInstancesBySearch(context, startDay, numDays, query,
                        enabled, accountNames);
            }

            CursorLoader cursorLoader = new CursorLoader(
                    context, queryInfo.getUri(), queryInfo.getProjection(),
                    queryInfo.getSelection(), queryInfo.getSelectionArgs(), queryInfo.getSortOrder());

            // Content changes trigger a reload at most once per 500 ms.
            cursorLoader.setUpdateThrottle(500L);
            // Only the most recently created loader is kept, so a cursor from an earlier loader is
            // ignored in onLoadFinished.
            nonManagedLoader = cursorLoader;
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (loader == nonManagedLoader) {
                buildEvents(loader, CalendarUris.getNativeEventsUri(), data);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarContract.getNativeContentUri();
        }
    }

    /**
     * Loader callbacks that return the async loaded list of managed entries.
     */
    private class ManagedEventLoaderCallbacks extends EventLoaderCallbacks {

        ManagedEventLoaderCallbacks(int startDay, int numDays, @Nullable String query) {
            super(startDay, numDays, query);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            final QueryInfo queryInfo;
            if (query == null) {
                // Managed instances get no account filter and are queried with a null account
                // list.
                queryInfo = Event.queryBoxerInstances(context, startDay, numDays, enabled);
            } else {
                queryInfo = Event.queryBoxerInstancesBySearch(context, startDay, numDays,
                        query, enabled);
            }

            CursorLoader cursorLoader = new CursorLoader(
                    context, queryInfo.getUri(), queryInfo.getProjection(),
                    queryInfo.getSelection(), queryInfo.getSelectionArgs(), queryInfo.getSortOrder());

            cursorLoader.setUpdateThrottle(500L);
            managedLoader = cursorLoader;
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results from any loader other than the current managed one are ignored.
            if (loader == managedLoader) {
                buildEvents(loader, CalendarUris.getBoxerEventsUri(), data);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarContract.getBoxerContentUri();
        }
    }
}
