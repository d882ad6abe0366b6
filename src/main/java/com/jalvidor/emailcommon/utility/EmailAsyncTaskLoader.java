package com.jalvidor.emailcommon.utility;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Base of the mail loaders: the loader's background load is the subclass's
 * {@link #doLoadInBackground()}.
 */
public abstract class EmailAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

    public EmailAsyncTaskLoader(Context context) {
        super(context);
    }

    /** Does the work of the load, on the loader's background thread. */
    public abstract T doLoadInBackground();

    @Override
    public T loadInBackground() {
        return doLoadInBackground();
    }
}
