/*
 * Loads calendar alerts from two sources at once, a local alerts URI and a native alerts URI
 * filtered by accounts, and hands the caller one merged, sorted list. loadAlerts passes the
 * caller's callback and two loader-callback objects to startLoaders. When a CursorLoader finishes,
 * buildAlerts reads its cursor into CalendarAlert objects on a named background thread, stores
 * them as that callback's result and posts a merge to the handler. aggregateResults waits until
 * both sources hold a result, then merges, sorts and delivers the list and clears the thread map.
 */
package app.calendar.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.logging11.Logger2;

import query.QueryBuilder;

import threading.CancellableThread;

import v2.StringMap;

import androidx.loader.app.LoaderManager;

import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;

import support.NonNull;
import support.Nullable;

public class CalendarAlertsLoader extends MeetingService {

    /**
     * Typed result callback; aggregateResults casts callbacksRef to this type before delivering
     * the merged list.
     */
    public interface AlertsLoaderCallback extends ResultCallback<List<CalendarAlert>> {
    }

    public CalendarAlertsLoader(@NonNull final Context context, @NonNull final LoaderManager loaderManager, final int loaderIdFirst, final int loaderIdSecond) {
        super(context, loaderManager, loaderIdFirst, loaderIdSecond);
    }

    /**
     * Each call creates fresh loader callbacks for both sources, carrying the same selection and
     * arguments, and returns whatever startLoaders returns.
     */
    public int loadAlerts(@NonNull final AlertsLoaderCallback callbacks,
                          @Nullable final String selection, @Nullable final String[] selectionArgs)
    {
        return startLoaders(callbacks,
                new LocalAlertsLoaderCallbacks(selection, selectionArgs),
                new AccountsLoaderCallbacks(selection, selectionArgs));
    }

    /**
     * Static route used by the inner callback classes to hand a finished result to the owning
     * loader's aggregateResults.
     */
    public static void deliverResults(@NonNull final CalendarAlertsLoader processor, LoaderCallbacks<List<CalendarAlert>> callbacks) {
        processor.aggregateResults(callbacks);
    }

    public final void aggregateResults(@NonNull LoaderCallbacks<List<CalendarAlert>> callbacks) {
        // If callbacks is firstCallbacks its partner is secondCallbacks, and otherwise the partner
        // is firstCallbacks.
        LoaderCallbacks<List<CalendarAlert>> buddy =
                (callbacks == this.firstCallbacks) ?
                        this.secondCallbacks : this.firstCallbacks;
        // A null partner result means the other source has not finished yet. The first source to
        // finish returns here, and the second one performs the merge.
        if(buddy == null || buddy.getResult() == null)
            return; // dont process until both results are ready

        final List<CalendarAlert> aggrResult =
                new ArrayList<>(callbacks.getResult().size() + buddy.getResult().size());

        // The partner's items go in first, but the sort below makes the final order independent of
        // which source finished first. The exception is alerts equal in both begin time and title,
        // which keep this insertion order because Collections.sort is stable.
        aggrResult.addAll(buddy.getResult());
        aggrResult.addAll(callbacks.getResult());

        // Sort meeting alerts by beginning and alphabetical order
        CalendarAlert.sortAlerts(aggrResult);
        // If the reference yields null, the merged list is not delivered, but the thread map is
        // still cleared.
        final AlertsLoaderCallback target = (AlertsLoaderCallback) callbacksRef.get();
        if(target != null)
            target.onAlertsLoaded(loaderId, aggrResult);
        // Clearing the map drops every worker-thread entry once a merge has run.
        threads.clear();
        Logger2.verbose(LOG_TAG, "Loading and aggregating complete");
    }

    public abstract class BaseAlertsLoaderCallbacks extends LoaderCallbacks<List<CalendarAlert>> {

        public abstract Uri getAlertUri();

        @Override
        public void onReset() {
            // A reset stores an empty list rather than null, so the partner's merge can still
            // complete, with zero alerts from this source.
            setResult(Collections.EMPTY_LIST);
            deliverResults(CalendarAlertsLoader.this, this);
        }

        public void buildAlerts(@NonNull final Loader<Cursor> cursorLoaded,
                                @NonNull final Uri uri, @Nullable final Cursor cursor) {
            Logger2.verbose(LOG_TAG, "Loading complete, building alerts");
            // A null cursor leaves the previous result untouched and starts no thread.
            if (cursor == null)
                return;

            final String threadName = "AlertCallbackLoaderThread-" + cursorLoaded.getId();

            // The name includes the loader id, so cancelExisting receives the same key this
            // loader's earlier thread was stored under.
            cancelExisting(threadName);

            final CancellableThread thread = new CancellableThread(threadName) {

                private void aggregate(@NonNull final CancellationSignal canceled) {
                    // Checked again on the handler thread, because a cancel can arrive between
                    // posting and running.
                    if(canceled.isCanceled()) {
                        Logger2.verbose(LOG_TAG, "Canceled prior to aggregating calendar");
                        return;
                    }
                    deliverResults(CalendarAlertsLoader.this, BaseAlertsLoaderCallbacks.this);
                }

                @Override
                public void run() {
                    final CancellationSignal signal = getCancellationSignal();
                    // A cursor that is already closed, or a signal already cancelled, skips all
                    // work and leaves the old result in place.
                    if (!cursor.isClosed() && !signal.isCanceled()) {
                        final List<CalendarAlert> outcome =
                                new ArrayList<>(cursor.getCount());
                        CalendarAlert.readAlertsIfNotCanceled(cursor, uri, outcome, signal);
                        // The result is stored even when reading was cancelled, but in that case
                        // no merge is posted.
                        setResult(outcome);
                        if(signal.isCanceled()) {
                            Logger2.verbose(LOG_TAG, "Canceled when building calendar");
                            return;
                        }
                        // Watches this source's URI for changes, so the loader can reload when its
                        // data changes.
                        cursor.setNotificationUri(context.getContentResolver(), getAlertUri());
                        // Aggregate on the handler's thread
                        handler.post(() -> aggregate(signal));
                    }
                }
            };

            ((StringMap) threads).put(threadName, thread);
            // The thread is stored under its name before it starts, so a later load can find it
            // through cancelExisting.
            thread.start();
        }
    }


    public class LocalAlertsLoaderCallbacks extends BaseAlertsLoaderCallbacks {

        public final String selection;
        public final String[] selectionArgs;

        public LocalAlertsLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public Uri getAlertUri() {
            return AttachmentAuthority.getLocalAuthority();
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            // Results from any loader other than the one this object created are ignored, so a
            // stale loader cannot overwrite the result.
            if (loader == localLoader) {
                buildAlerts(loader, CalendarUris.getBoxerCalendarAlertsUri(), cursor);
            }
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            final QueryBuilder queryBuilder = CalendarAlert.buildLocalQuery(selection, selectionArgs);
            final CursorLoader loader = new CursorLoader(context, queryBuilder.getUri(), queryBuilder.getProjection(),
                    queryBuilder.getSelection(), queryBuilder.getSelectionArgs(), queryBuilder.getOrderBy());
            // Content-change reloads are delivered at most once every 500 ms.
            loader.setUpdateThrottle(500);// notification throttle
            // Kept so onLoadFinished can match the delivering loader against it.
            CalendarAlertsLoader.this.localLoader = loader;
            return loader;
        }
    }

    public class AccountsLoaderCallbacks extends BaseAlertsLoaderCallbacks {

        public final String selection;
        public final String[] selectionArgs;

        public AccountsLoaderCallbacks(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public Uri getAlertUri() {
            return AttachmentAuthority.getAccountsAuthority();
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            // Same identity check as the local source, against the loader stored by this class's
            // onCreateLoader.
            if (loader == accountsLoader) {
                buildAlerts(loader, CalendarUris.getNativeCalendarAlertsUri(), cursor);
            }
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // accountsList belongs to the outer loader; a null or empty list adds no account
            // arguments to the selection.
            final QueryBuilder queryBuilder = CalendarAlert.buildAccountsQuery(selection, selectionArgs, accountsList);
            final CursorLoader loader = new CursorLoader(context, queryBuilder.getUri(), queryBuilder.getProjection(),
                    queryBuilder.getSelection(), queryBuilder.getSelectionArgs(), queryBuilder.getOrderBy());
            loader.setUpdateThrottle(500);// notification throttle
            CalendarAlertsLoader.this.accountsLoader = loader;
            return loader;
        }
    }
}
