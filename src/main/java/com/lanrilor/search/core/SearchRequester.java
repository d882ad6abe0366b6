/*
 * Runs one provider query on an executor thread and hands the result to the search manager on the
 * main thread. It builds a content URI from the package name and path in its bundle. It skips or
 * discards the work if it has been canceled, and wraps a non-empty cursor in a SearchCursor tagged
 * with the query text.
 */
package com.lanrilor.search.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanrilor.search.AWSearchManager;
import com.lanrilor.search.SearchCursor;
import com.lanrilor.search.SearchQuery;
import com.lanrilor.util.Logger;

public class SearchRequester implements Runnable {

    private final Bundle params;

    private final Context context;

    private boolean canceled;

    private Uri uri;

    public SearchRequester(Bundle bundle, Context context) {
        this.params = bundle;
        this.context = context;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public void run() {
        String packageNames = params.getString("packageNames");
        String searchPath = params.getString("path");
        Logger.debug("Starting search for " + packageNames);
        Uri.Builder uriBuilder = Uri.parse("content://" + packageNames + ".SearchProvider").buildUpon();
        uriBuilder.appendPath("search");
        uriBuilder.appendPath(searchPath);
        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, params.getString(key));
        }
        uri = uriBuilder.build();
        // Checked before the query so a requester canceled while it waited in the queue does no
        // provider work.
        if (canceled) {
            Logger.debug("Search is canceled for " + packageNames);
        } else {
            try {
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                // A null cursor delivers nothing for this package.
                if (cursor != null) {
                    // Checked again after the query returns, since cancelAll may have run while it
                    // was blocking; the cursor is closed here because nothing else will receive
                    // it.
                    if (canceled) {
                        Logger.debug("Search canceled for " + packageNames);
                        cursor.close();
                    } else {
                        Logger.debug("Search result received for " + packageNames + "with count " + cursor.getCount());
                        // Posting to the main looper means the listener is called on the main
                        // thread and not on the executor thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty cursor is passed on as null. The rebuilt query takes
                                // the bundle's query text, or an empty string if it is missing.
                                AWSearchManager.getInstance().notifyResult(cursor.getCount() > 0 ?
                                        new SearchCursor(cursor, new SearchQuery.QueryBuilder().
                                                setText(params.getString("query", "")).build()) : null);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception from the query is only logged, and this package then delivers no
                // result.
                Logger.error("Search failed for " + packageNames + e.getMessage());
            }
        }
    }
}
