/*
 * Loads event alerts from two sources at once: the managed calendar, and the native calendar
 * restricted to the account names. Each source has its own CursorLoader and callbacks. When a
 * loader finishes, its cursor is turned into Alert objects on a background thread, and the result
 * is then posted back to the handler's thread. There, aggregate waits until both sides hold a
 * result, merges and sorts them, and hands the combined list to the caller's AlertCallbacks tagged
 * with the load generation. A restart sets that side's result to an empty list, so the other
 * side's alerts are still delivered until the new load arrives.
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

public class AlertLoader extends CalendarDataLoader {

    public AlertLoader(@NonNull Context context,
                       @NonNull LoaderManager loaderManager,
                       final int managedLoaderId,
                       final int nonManagedLoaderId)
    {
        super(context, loaderManager, managedLoaderId, nonManagedLoaderId);
    }

    /**
     * Starts loading the alerts of the managed and the non-managed calendars.
     *
     * @param alertCallbacks
     * @param selection
     * @param selectionArgs
     */
    public int startLoading(@NonNull AlertCallbacks alertCallbacks,
                            @Nullable String selection,
                            @Nullable String[] selectionArgs) {
        // Passes both per-source callbacks to the base loader and returns whatever the base
        // startLoading returns.
        return super.startLoading(alertCallbacks, new ManagedAlertLoaderCallbacks(selection, selectionArgs),
                new NonManagedAlertLoaderCallbacks(selection, selectionArgs));
    }

    public interface AlertCallbacks extends Callbacks<List<Alert>> { }

    /**
     * Runs on the handler's thread, so the two sides' results are merged one at a time. The
     * current side must already have a non-null result, which is set before every call.
     */
    private void aggregate(LoaderCallbacksWithResult<List<Alert>> currentCallbacks) {

        // The other side is whichever of firstCallbacks and secondCallbacks is not the caller.
        final LoaderCallbacksWithResult<List<Alert>> otherCallbacks =
                (LoaderCallbacksWithResult<List<Alert>>) (currentCallbacks == firstCallbacks ? secondCallbacks : firstCallbacks);

        // Merge only once the other loader has a result as well
        if (otherCallbacks != null && otherCallbacks.getResult() != null) {
            final int currentAlerts = currentCallbacks.getResult().size();
            // Sizes the list for both sides. For example, 3 managed and 2 native alerts give a
            // capacity of 5.
            final int alertCt = currentAlerts + otherCallbacks.getResult().size();
            final List<Alert> allAlerts = new ArrayList<>(alertCt);
            allAlerts.addAll(otherCallbacks.getResult());
            allAlerts.addAll(currentCallbacks.getResult());
            // Sorting is needed because the two sources are simply concatenated. It orders by
            // start time, then by title.
            Alert.sortAlerts(allAlerts);

            // Deliver the merged result to the callbacks
            final AlertCallbacks alertCallbacks = (AlertCallbacks) callbacksRef.get();
            // If the callbacks reference no longer gives an object, the merged list is dropped.
            if (alertCallbacks != null) {
                alertCallbacks.onResultsLoaded(loadGeneration, allAlerts);
            }

            // Drops the stored background threads once a merged result has been delivered.
            callbackThreads.clear();
            LogUtils.verbose(tag, "Loading and aggregating complete");
        }
    }

    private abstract class AlertLoaderCallbacks extends LoaderCallbacksWithResult<List<Alert>> {

        @Override
        public void restart() {
            // Remove our data from the data set until the restarted load delivers a new one
            setResult(Collections.<Alert>emptyList());

            // Delivers at once, so the other side's alerts are shown without this side's stale
            // ones.
            aggregate(this);
        }

        public void handleLoadedCursor(@NonNull Loader<Cursor> loader,
                                       @NonNull Uri authority,
                                       @Nullable Cursor cursor)
        {
            LogUtils.verbose(tag, "Loading complete, building alerts");

            // A null cursor leaves this side's result unchanged, so aggregation waits for a later
            // load.
            if (cursor != null) {
                final String callbackThreadName = "AlertCallbackLoaderThread-" + loader.getId();
                // Cancels any earlier conversion thread for the same loader id before a new one is
                // started for the newer cursor.
                cancelThread(callbackThreadName);
                final Uri thisAuthority = authority;
                final LoaderCallbackThread cursorLoaderThread =  new LoaderCallbackThread(callbackThreadName) {
                    @Override
                    public void run() {

                        // Cancellation is checked before reading, after reading and again on the
                        // handler's thread. A superseded load can be dropped at any of these
                        // points.
                        final CancellationSignal cancelSignal = getCancellationSignal();

                        // The cursor may have been closed before this thread ran
                        if (cursor.isClosed() || cancelSignal.isCanceled()) {
                            return;
                        }

                        // Build the entry list on the background thread
                        final ArrayList<Alert> allAlerts = new ArrayList<>(cursor.getCount());
                        Alert.readAlertsUnlessCanceled(cursor, thisAuthority, allAlerts, cancelSignal);
                        // The result is stored even when canceled. It may then be empty, and it is
                        // not aggregated from here.
                        setResult(allAlerts);

                        // Check for canceled state
                        if (cancelSignal.isCanceled()) {
                            LogUtils.verbose(tag, "Canceled when building calendar");
                        } else {
                            // Set up a listener to update the aggregated data
                            cursor.setNotificationUri(context.getContentResolver(), getNotificationUri());
                            // This finishes back on the UI/main thread
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cancelSignal.isCanceled()) {
                                        LogUtils.verbose(tag, "Canceled prior to aggregating calendar");
                                    } else {
                                        aggregate(AlertLoaderCallbacks.this);
                                    }
                                }
                            });
                        }
                    }
                };
                // Stored under its name so that cancelThread can find and stop it if a newer
                // cursor for this loader arrives.
                callbackThreads.put(callbackThreadName, cursorLoaderThread);
                cursorLoaderThread.start();
            }
        }

        /**
         * The Uri whose changes should notify the loaded cursor.
         * @return
         */
        protected abstract Uri getNotificationUri();
    }

    /**
     * Queries the managed calendar's alerts with the caller's selection unchanged.
     */
    private class ManagedAlertLoaderCallbacks extends AlertLoaderCallbacks {

        /**
         * The query for the managed
         */
        private final String selection;

        private final String[] selectionArgs;

        public ManagedAlertLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }


        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args)
        {
            QueryInfo queryInfo = Alert.buildQuery(selection, selectionArgs);
            final CursorLoader loader =  new CursorLoader(context, queryInfo.getUri(), queryInfo.getProjection(),
                    queryInfo.getSelection(), queryInfo.getSelectionArgs(), queryInfo.getSortOrder());
            // Limits reloads triggered by content changes to at most one every 500 ms.
            loader.setUpdateThrottle(500L);

            // Kept so that handleCursor accepts cursors only from the loader created here.
            managedLoader = loader;

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            handleCursor(loader, (Cursor) data);
        }

        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {

            if (loader == managedLoader) {
                // The managed alerts Uri supplies the authority used to build each alert's and
                // event's Uri.
                handleLoadedCursor(loader,
                        CalendarUris.getBoxerCalendarAlertsUri(),
                        cursor);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarUris.getBoxerCalendarAlertsUri();
        }
    }

    /**
     * Queries the native calendar's alerts, limited to the current account names.
     */
    private class NonManagedAlertLoaderCallbacks extends AlertLoaderCallbacks  {

        /**
         * The query for this loader
         */
        private final String selection;

        private final String[] selectionArgs;

        public NonManagedAlertLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }


        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args)
        {
            // Each account name is appended as an extra selection argument, with a placeholder
            // added to the selection for it.
            QueryInfo queryInfo = Alert.buildQueryWithIds(selection, selectionArgs, accountNames);

            final CursorLoader loader =  new CursorLoader(context, queryInfo.getUri(), queryInfo.getProjection(),
                    queryInfo.getSelection(), queryInfo.getSelectionArgs(), queryInfo.getSortOrder());
            loader.setUpdateThrottle(500L);

            // Kept so that handleCursor ignores cursors from any other loader.
            nonManagedLoader = loader;

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            handleCursor(loader, (Cursor) data);
        }

        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {

            if (loader == nonManagedLoader) {
                // The native alerts Uri supplies the authority for the Uris built for each alert
                // and event.
                handleLoadedCursor(loader, CalendarUris.getNativeCalendarAlertsUri(), cursor);
            }
        }

        @Override
        protected Uri getNotificationUri() {
            return CalendarUris.getNativeCalendarAlertsUri();
        }
    }
}
