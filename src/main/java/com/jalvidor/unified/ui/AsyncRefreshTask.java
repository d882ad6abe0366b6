/*
 * Triggers a refresh by querying a content URI on a background thread.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Asynchronously queries the given uri to trigger a refresh
 */
public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    private final Uri uri;


    public AsyncRefreshTask(Context c, Uri u) {
        context = c;
        uri = u;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        if(uri != null){
            // The query runs only for its side effect, and the returned cursor is not used. When
            // the URI is null, the task does nothing.
            context.getContentResolver().query(uri, null, null, null, null);
        }
        return null;
    }

}
