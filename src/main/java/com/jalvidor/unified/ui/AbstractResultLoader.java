package com.jalvidor.unified.ui;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Keeps the last delivered result and releases a result when it is replaced, canceled, reset, or
 * arrives after a reset.
 */
public abstract class AbstractResultLoader<T> extends AsyncTaskLoader<T> {

    /* Releases the resources held by the given data. */
    public abstract void releaseResources(T data);

    public T currentData;

    public AbstractResultLoader(Context context) {
        super(context);
    }

    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            // An async query came in while the loader is reset. We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }

        T oldData = currentData;
        // The new data is kept even when the loader is stopped, so the next onStartLoading
        // delivers it without a reload.
        currentData = data;

        if (isStarted()) {
            // If the Loader is in a started state, have the superclass deliver the
            // results to the client.
            super.deliverResult(data);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldData != null && oldData != currentData) {
            // The identity check keeps a redelivered object from being released while it is still
            // current.
            releaseResources(oldData);
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'.
        if (data != null) {
            releaseResources(data);
        }
    }

    /**
     * Handles a request to reset the Loader.
     */
    @Override
    public void onReset() {
        super.onReset();

        // Ensure the loader is stopped.
        onStopLoading();

        // At this point we can release the resources associated with 'data' if needed.
        if (currentData != null) {
            releaseResources(currentData);
            currentData = null;
        }
    }

    @Override
    public void onStartLoading() {
        // If we already have data, deliver it right away.
        if (currentData != null) {
            // Redelivering currentData is allowed because deliverResult does not release data
            // identical to currentData.
            deliverResult(currentData);
        }

        // Load when the content changed or there is no data yet.
        if (takeContentChanged() || currentData == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}
