package app.calendar.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.calendar.CalendarDataLoader;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.lanrilor.util.ArrayUtils;

import app.calendar3.CalendarTimeZones;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tree's two-provider calendar loader (account filter, generations, weakly held receiver)
 * delivering the calendar rows as {@link CalendarRecord}s: the managed and the native calendars,
 * merged and sorted by account name as com.jalvidor.calendar.CalendarLoader merges its Calendars.
 */
public class CalendarLoader extends CalendarDataLoader {

    /** Both ids must be distinct within loaderManager; each identifies one restarted loader. */
    public CalendarLoader(@NonNull final Context context, @NonNull final LoaderManager loaderManager,
            final int managedLoaderId, final int nativeLoaderId) {
        super(context, loaderManager, managedLoaderId, nativeLoaderId);
    }

    /** Returns the generation that results of this call will carry (see startLoading). */
    public int load(@NonNull final Callback callbacks, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        return startLoading(callbacks, new RecordLoaderCallbacks(true, selection, selectionArgs),
                new RecordLoaderCallbacks(false, selection, selectionArgs));
    }

    /** The settings screen's name for {@link #load}. */
    public int startQuery(@NonNull final LoadCallbacks callbacks, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        return load(callbacks, selection, selectionArgs);
    }

    /**
     * Receives the loaded calendars. The editor takes them in onResultsLoaded; the settings
     * screens under their names, onLoadFinished (the rows) and onLoaderReset (a load cancelled
     * by a newer one), which the loader's calls reach through the defaults.
     */
    public interface Callback extends CalendarDataLoader.Callbacks<List<CalendarRecord>> {
        default void onLoadFinished(int loadId, List<CalendarRecord> calendars) { }

        default void onLoaderReset(int loadId) { }

        @Override
        default void onResultsLoaded(int generation, List<CalendarRecord> result) {
            onLoadFinished(generation, result);
        }

        @Override
        default void onLoadCancelled(int generation) {
            onLoaderReset(generation);
        }
    }

    /** The same callbacks under the name the default-calendar setting gives them. */
    public interface LoadCallbacks extends Callback { }

    /** One side's rows, read with CalendarRecord.fromCursor; the native side is account-filtered. */
    private final class RecordLoaderCallbacks extends LoaderCallbacksWithResult<List<CalendarRecord>> {
        private final boolean managed;
        private final String selection;
        private final String[] selectionArgs;

        RecordLoaderCallbacks(final boolean managed, final String selection, final String[] selectionArgs) {
            this.managed = managed;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        private Uri getUri() {
            return managed ? CalendarUris.getBoxerCalendarsUri() : CalendarUris.getNativeCalendarsUri();
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(final int loaderId, @Nullable final Bundle args) {
            // As Calendar.createQuery / createFilteredQuery build it: only the native side is
            // limited to the filter's account names.
            final int nameCount = managed || accountNames == null ? 0 : accountNames.size();
            final CursorLoader cursorLoader = new CursorLoader(context, getUri(), CalendarRecord.PROJECTION,
                    CalendarTimeZones.buildAccountSelection(getUri(), selection, nameCount),
                    ArrayUtils.concat(selectionArgs, nameCount > 0 ? accountNames.toArray(new String[nameCount]) : null),
                    null);
            cursorLoader.setUpdateThrottle(updateThrottle);
            if (managed) {
                managedLoader = cursorLoader;
            } else {
                nonManagedLoader = cursorLoader;
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
            // A null cursor, or one from a replaced loader, is ignored and the previous result kept.
            if (cursor == null || loader != (managed ? managedLoader : nonManagedLoader)) {
                return;
            }
            final List<CalendarRecord> records = new ArrayList<>(cursor.getCount());
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                records.add(CalendarRecord.fromCursor(context, cursor, getUri()));
            }
            setResult(records);
            aggregateResults();
        }

        /** Used when native calendars cannot be read: the managed side's rows complete the merge. */
        @Override
        protected void restart() {
            setResult(Collections.<CalendarRecord>emptyList());
            aggregateResults();
        }

        /**
         * Invoked as each side finishes; once the other side holds rows too, both lists are merged,
         * the other side first, sorted by account name, and handed to the receiver if it is alive.
         */
        private void aggregateResults() {
            final RecordLoaderCallbacks otherCallbacks =
                    (RecordLoaderCallbacks) (this == firstCallbacks ? secondCallbacks : firstCallbacks);

            if (otherCallbacks != null && otherCallbacks.getResult() != null) {
                final List<CalendarRecord> result =
                        new ArrayList<>(otherCallbacks.getResult().size() + getResult().size());
                result.addAll(otherCallbacks.getResult());
                result.addAll(getResult());
                // The order Calendar.sortByName gives the tree's calendars.
                Collections.sort(result, (lhs, rhs) -> lhs.accountName.compareTo(rhs.accountName));

                final Callback receiver = (Callback) callbacksRef.get();
                if (receiver != null) {
                    receiver.onResultsLoaded(loadGeneration, result);
                }
            }
        }
    }
}
