package app.calendar.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.format.Time;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.archive.ProviderQueries;

import app.logging11.Logger2;

import hirondelle.date4j.DateTime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import query.QueryArgs;

import threading.CancellableThread;

import androidx.loader.app.LoaderManager;

import app.calendar.provider.AttachmentAuthority;

/**
 * Similar to {@link MeetingService} except that only event and task counts
 * per date are loaded and aggregated.
 *
 */
public class MonthDateCountLoader extends MeetingService<Map<DateTime, Integer>, MonthDateCountLoader.DateCountListener>
{

    /**
     * Create an instance of the loader
     *
     * @param context {@link Context}
     * @param manager {@link LoaderManager} for the Activity or Fragment hosting the loader
     * @param loaderId unique loader id
     * @param taskLoaderId unique task loader id
     */
    public MonthDateCountLoader(@v.n0_2 final Context context,
                                @v.n0_2 final LoaderManager manager,
                                final int loaderId, final int taskLoaderId)
    {
        super(context, manager, loaderId, taskLoaderId);
    }

    public interface DateCountListener extends MeetingService.Callback<Map<DateTime, Integer>>
    {
    }

    @v.n0_2
    @v.k1_2
    public EventDateCountLoader newEventLoader(final long start, final long end)
    {
        return new EventDateCountLoader(start, end);
    }

    @v.n0_2
    @v.k1_2
    public TaskDateCountLoader newTaskLoader(final long start, final long end)
    {
        return new TaskDateCountLoader(start, end);
    }

    @v.j_2
    public int loadDateCounts(final long start, final long end, @v.n0_2 final DateCountListener listener)
    {

        Logger2.verbose(TAG, "Starting new date count load for start: %d, end: %d", start, end);

        // Both loaders get the same window so that their per-day counts can be added together
        // under equal date keys.
        return startLoad(listener, newEventLoader(start, end), newTaskLoader(start, end));
    }

    /**
     * Aggregated all event counts grouped by date within the requested window
     */
    @v.k1_2
    public class EventDateCountLoader extends DateCountCallbacks
    {

        /**
         * Create instance of an event based date count loader
         *
         * @param start start of requested window
         * @param end end of requested window
         */
        public EventDateCountLoader(final long start, final long end)
        {
            super(start, end);
        }

        @Override
        public Uri getContentUri()
        {
            return AttachmentAuthority.getEventsUri();
        }

        @Override
        public void onLoadFinished(@v.n0_2 final Loader<Cursor> loader, final Cursor data)
        {
            // Only results from the loader this callback created are counted. Any other loader
            // delivered here is ignored.
            if (loader == eventLoader)
            {
                super.onLoadFinished(loader, data);
            }
        }

        @v.n0_2
        @Override
        public androidx.loader.content.Loader<Cursor> onCreateLoader(final int i, final Bundle bundle)
        {
            final QueryArgs queryArgs = DbCoroutineScope.eventQuery(account, startMillis, endMillis, accountFilter);

            final CursorLoader cursorLoader = new CursorLoader(context, queryArgs.getUri(), queryArgs.getProjection(),
                    queryArgs.getSelection(), queryArgs.getSelectionArgs(), queryArgs.getSortOrder());

            // Content changes trigger at most one reload per 500 ms.
            cursorLoader.setUpdateThrottle(500);

            // Kept so onLoadFinished can recognise this loader by identity.
            eventLoader = cursorLoader;

            return cursorLoader;
        }
    }

    /**
     * Aggregated all task counts grouped by date within the requested window
     */
    @v.k1_2
    public class TaskDateCountLoader extends DateCountCallbacks
    {

        /**
         * Creates instance of a task based date count loader
         *
         * @param start start of requested window
         * @param end end of requested window
         */
        public TaskDateCountLoader(final long start, final long end)
        {
            super(start, end);
        }

        @Override
        public Uri getContentUri()
        {
            return AttachmentAuthority.getTasksUri();
        }

        @Override
        public void onLoadFinished(@v.n0_2 final Loader<Cursor> loader, final Cursor data)
        {
            if (loader == taskLoader)
            {
                super.onLoadFinished(loader, data);
            }
        }

        @v.n0_2
        @Override
        public androidx.loader.content.Loader<Cursor> onCreateLoader(final int i, final Bundle bundle)
        {
            final QueryArgs queryArgs = DbCoroutineScope.taskQuery(account, startMillis, endMillis,
                    accountFilter, taskFilter);

            final CursorLoader cursorLoader = new CursorLoader(context, queryArgs.getUri(), queryArgs.getProjection(),
                    queryArgs.getSelection(), queryArgs.getSelectionArgs(), queryArgs.getSortOrder());

            // Same 500 ms reload throttle as the event query.
            cursorLoader.setUpdateThrottle(500);

            // Kept so onLoadFinished can recognise this loader by identity.
            taskLoader = cursorLoader;

            return cursorLoader;
        }
    }


    /**
     * Loader callbacks for aggregating event and task based date counts.
     */
    public abstract class DateCountCallbacks extends DataLoader<Map<DateTime, Integer>>
    {
        public DateCountCallbacks(final long start, final long end)
        {
            super();
            // The window is stored as given and is not checked here.
            startMillis = start;
            endMillis = end;
        }

        public final long startMillis;
        public final long endMillis;

        @Override
        public void reset()
        {
            // Start with an empty map for accumulation
            setData(Collections.<DateTime, Integer>emptyMap());
            // The empty map counts as data, so a reset still delivers the companion's counts,
            // added to nothing. aggregateInto copies into a new map, so this immutable map is
            // never written.
            aggregateInto(this);
        }

        /**
         * Subclasses supply this to provide access to the appropriate content provider.
         * @return the {@link Uri} to the content provider.
         */
        public abstract Uri getContentUri();

        /**
         * Called when the event or task window query has completed. Results are grouped by
         * date and counted.
         *
         * @param loader caller context
         * @param data result of query
         */
        @Override
        public void onLoadFinished(@v.n0_2 final Loader<Cursor> loader,
                                   final Cursor data)
        {
            Logger2.verbose(TAG, "Loading complete, building date counts");

            // we must have results
            if ((data == null))
            {
                // A null cursor leaves the previous data in place and delivers nothing.
                return;
            }

            final Cursor cursor = ProviderQueries.Helper.wrap(data);

            // Keyed by loader id, so a new result cancels only the earlier aggregation for the
            // same loader. Event and task threads do not cancel each other.
            final String aggregateThreadName = "DateCallbackLoaderThread-" + loader.getId();

            // Must run before the new thread is stored under the same name. Otherwise the old
            // thread could no longer be found, and it could still post stale counts.
            cancelThread(aggregateThreadName);

            final CancellableThread aggregateThread =
                    new CancellableThread(aggregateThreadName)
                    {

                        /**
                         * Because the aggregation requires running on the UI thread we'll need to ensure the
                         * cancellation occurred prior to aggregation. Any cancellation after aggregation
                         * starts will have to complete and possibly deliver partial results if any.
                         *
                         * @param signal {@link CancellationSignal}
                         */
                        private void aggregateIfNotCancelled(final CancellationSignal signal)
                        {
                            // This check runs on the handler's thread after the post. A cancel
                            // arriving after it does not stop aggregation.
                            if (signal.isCanceled())
                            {
                                Logger2.verbose(TAG, "Cancelled prior to aggregating date counts");
                                return;
                            }

                            // back on the UI thread now, it's safe to aggregate results
                            aggregateInto(DateCountCallbacks.this);
                        }

                        @Override
                        public void run()
                        {
                            final CancellationSignal cancellationSignal = getCancellationSignal();

                            // if we have no results, we have nothing to return
                            if (cursor.isClosed() || cancellationSignal.isCanceled())
                            {
                                // A closed cursor or an early cancel ends the run without setting
                                // data or posting.
                                return;
                            }

                            // number dates based on start and end date
                            // also store the data locally, still on a background thread
                            setData(countDates(cursor, cancellationSignal));

                            // register for updates - on a background thread
                            cursor.setNotificationUri(context.getContentResolver(), getContentUri());

                            // countDates may return partial counts if cancelled mid-loop.
                            // Aggregation is posted to handler and checks the same signal again
                            // there, so those partial counts are not delivered.
                            handler.post(() -> aggregateIfNotCancelled(cancellationSignal));
                        }
                    };

            // Registered by name so that cancelThread can find it for the next result.
            threads.put(aggregateThreadName, aggregateThread);

            aggregateThread.start();
        }

        /**
         * @param cursor containing date list
         * @param signal used to stop counting once the operation is cancelled
         * @return a new {@link Map} containing counts by date
         */
        @v.k1_2
        public Map<DateTime, Integer> countDates(@v.n0_2 final Cursor cursor,
                                                 @v.n0_2 final CancellationSignal signal)
        {
            // Time and the DateTime keys use the same default zone, so event and task counts for
            // the same day produce equal keys.
            final Time time = new Time();
            final TimeZone timeZone = TimeZone.getTimeZone(time.timezone);
            final Map<DateTime, Integer> counts = new HashMap<>();

            int dayIndex = -1;
            int lastDayIndex = 0;
            Integer count;

            try
            {
                // iterate through every event day and add it to the list
                for (cursor.moveToPosition(-1); !signal.isCanceled() && (!cursor.isClosed()) && (cursor.moveToNext()); )
                {
                    // Column 0 is the first Julian day and column 1 the last, inclusive. A row
                    // adds 1 to every day it spans, e.g. days 10 to 12 add 1 to three dates. If
                    // the last day is before the first, the row adds nothing.
                    dayIndex = cursor.getInt(0);
                    lastDayIndex = cursor.getInt(1);

                    for (int day = dayIndex; day <= lastDayIndex; day++)
                    {
                        time.setJulianDay(day);
                        // setJulianDay sets local midnight of that day. toMillis(true) ignores the
                        // DST flag during conversion.
                        final DateTime key = DateTime.m(time.toMillis(true), timeZone);
                        if ((count = counts.get(key)) == null)
                        {
                            counts.put(key, 1);
                        }
                        else
                        {
                            counts.put(key, count + 1);
                        }
                    }
                }
            }
            catch (final IllegalStateException ise)
            {
                // should only happen if the cursor closes in the middle of the operation which we've
                // checked for so this is just a last ditch effort to prevent a crash if this unlikely
                // scenario occurs.
                Logger2.errorWithThrowable(TAG, ise, "Trying to do an operation on a closed cursor");
            }

            // After a cancel, a closed cursor or the caught exception, the counts gathered so far
            // are returned.
            return counts;
        }


        /**
         * Must run from the UI thread. This selects the companion loader based on the current
         * state of the caller (event/task). Once the companion has been found, the
         * current counts are iterated and added to the companions count and stored in that value.
         * 
         * @param callbacks of the loader that has just completed requested processing.
         */
        public final void aggregateInto(@v.n0_2 final DataLoader<Map<DateTime, Integer>> callbacks)
        {
            // select correct data holder based on the state of the current callback
            DataLoader<Map<DateTime, Integer>> targetLoaderCallbacks = currentCallbacks == callbacks
                    ? pendingCallbacks : currentCallbacks;

            // counts have just been processed, make sure there's a companion
            // loader that needs them
            if ((targetLoaderCallbacks == null) || (targetLoaderCallbacks.getData() == null))
            {
                // Nothing is delivered until the companion has data. The listener therefore hears
                // once both sides are loaded or reset.
                return;
            }

            // This is an upper bound on distinct dates: 20 event dates and 15 task dates give
            // capacity 35. Only the companion's data is checked for null, so callbacks must hold
            // data here.
            final int aggregateCapacity = (targetLoaderCallbacks.getData().size() + callbacks.getData().size());

            final Map<DateTime, Integer> aggregatedCounts = new HashMap<>(aggregateCapacity);

            // Get the current target counts and copy them to the new
            // aggregate map. If there additional dates or different counts
            // for the same day add them to the existing count.
            aggregatedCounts.putAll(targetLoaderCallbacks.getData());

            // The target's counts are copied, so neither loader's own map is changed.
            Integer aggregate;

            for (Map.Entry<DateTime, Integer> counts : callbacks.getData().entrySet())
            {
                aggregate = aggregatedCounts.get(counts.getKey());
                // Counts for the same date are summed, e.g. 2 events and 3 tasks on one day give
                // 5.
                aggregatedCounts.put(counts.getKey(), aggregate == null ? counts.getValue()
                        : aggregate + counts.getValue());
            }

            // prior to notifying the caller, clean up the bookkeeping
            final MeetingService.Callback<Map<DateTime, Integer>> listener = listenerRef.get();

            // If no listener is available, the counts are dropped, but the bookkeeping below is
            // still cleared.
            if (listener != null)
            {
                // Results are reported under the outer loader id, not the id of the event or task
                // loader.
                listener.onLoadComplete(loaderId, aggregatedCounts);
            }

            // all aggregate data has been captured and provided to the caller,
            // clean up the old data
            threads.clear();

            // Every name-to-thread entry is dropped, so a later cancelThread for these names finds
            // nothing.
            Logger2.verbose(TAG, "Loading and aggregating complete");
        }

    }

}
