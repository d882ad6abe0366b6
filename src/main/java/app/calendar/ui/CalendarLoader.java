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

import com.jalvidor.common.calendar.contract.CalendarUris;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the calendar rows of both calendar providers (the app's own and the device's) as
 * {@link CalendarRecord}s, the way com.jalvidor.calendar.CalendarLoader loads them as Calendars:
 * one restarted loader per provider, the two lists merged once both have arrived.
 */
public class CalendarLoader {

    /** Receives the merged calendars of a load, or the error that ended it. */
    public interface Callback {
        void onError(int errorCode);

        void onResultsLoaded(int requestCode, @NonNull List<CalendarRecord> results);
    }

    private final Context context;
    private final LoaderManager loaderManager;
    private final int managedLoaderId;
    private final int nativeLoaderId;

    private int loadGeneration;

    /** Both ids must be distinct within loaderManager; each identifies one restarted loader. */
    public CalendarLoader(@NonNull Context context, @NonNull LoaderManager loaderManager,
            int managedLoaderId, int nativeLoaderId) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.managedLoaderId = managedLoaderId;
        this.nativeLoaderId = nativeLoaderId;
    }

    /**
     * Restarts both loaders with the selection; the callback gets the merged rows with the
     * generation returned here. A provider that answers no cursor ends the load with
     * onError(generation).
     */
    public int load(@NonNull Callback callback, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        final int generation = ++loadGeneration;
        final Merger merger = new Merger(callback, generation);
        loaderManager.restartLoader(managedLoaderId, null,
                new RecordCallbacks(merger, CalendarUris.getBoxerCalendarsUri(), selection, selectionArgs));
        loaderManager.restartLoader(nativeLoaderId, null,
                new RecordCallbacks(merger, CalendarUris.getNativeCalendarsUri(), selection, selectionArgs));
        return generation;
    }

    /** Merges the two providers' lists: the first to arrive first, as CalendarLoader merges them. */
    private final class Merger {
        private final Callback callback;
        private final int generation;
        private List<CalendarRecord> first;
        private boolean done;

        Merger(Callback callback, int generation) {
            this.callback = callback;
            this.generation = generation;
        }

        void onLoaded(@Nullable List<CalendarRecord> records) {
            if (done || generation != loadGeneration) {
                return;
            }
            if (records == null) {
                done = true;
                callback.onError(generation);
                return;
            }
            if (first == null) {
                first = records;
                return;
            }
            done = true;
            final List<CalendarRecord> result = new ArrayList<>(first.size() + records.size());
            result.addAll(first);
            result.addAll(records);
            callback.onResultsLoaded(generation, result);
        }
    }

    private final class RecordCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final Merger merger;
        private final Uri uri;
        private final String selection;
        private final String[] selectionArgs;

        RecordCallbacks(Merger merger, Uri uri, String selection, String[] selectionArgs) {
            this.merger = merger;
            this.uri = uri;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            return new CursorLoader(context, uri, CalendarRecord.PROJECTION, selection, selectionArgs, null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                merger.onLoaded(null);
                return;
            }
            final List<CalendarRecord> records = new ArrayList<>(cursor.getCount());
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                records.add(CalendarRecord.fromCursor(context, cursor, uri));
            }
            merger.onLoaded(records);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    }
}
