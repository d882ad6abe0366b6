package app.zenvero;

import android.os.Bundle;

import app.util2.Logger2;

import annotation2.NonNull;
import annotation2.Nullable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class holding data for a session.
 *
 * It also supports request data retrieval and use.
 */

public class SessionData {
    public static final String LOG_TAG = "SessionData";

    public Bundle data;
    /**
     * This flag is set by markRetrievalPending and cleared only by finishRetrieval. While it is
     * true, getBundle and putBundle block for up to their timeout. If finishRetrieval never runs,
     * every later call waits its full timeout.
     */
    public boolean retrievalPending = false;
    public ReentrantLock lock;
    public Condition dataReady;

    public SessionData() {
        data = new Bundle();

        lock = new ReentrantLock();
        dataReady = lock.newCondition();
    }

    /**
     * Mark this session data as being retrieved.
     */
    public void markRetrievalPending() {
        try {
            lock.lock();
            retrievalPending = true;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Get the session Bundle.
     * A defensive copy of the current session is returned.
     *
     * @return the current session data as a Bundle
     */
    @NonNull
    public Bundle getDataCopy() {
        try {
            lock.lock();
            // This is a shallow copy, so nested Bundles stored by putBundle are still shared with
            // the session.
            return new Bundle(data);
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Replace the session data and clear the pending data retrieval flag,
     * signalling that the related data is no longer being retrieved.
     */
    public void finishRetrieval(@NonNull Bundle dataMap) {
        Logger2.debug(LOG_TAG,"finishDataRetrieval");

        try {
            lock.lock();
            // The caller's Bundle is kept without copying, so the caller must not change it
            // afterwards.
            data = dataMap;
            retrievalPending = false;
            // All waiters are woken, since several getBundle and putBundle calls can be blocked at
            // once.
            dataReady.signalAll();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * This returns a copy of the nested Bundle, or null when the key is absent. The result of
     * waitForRetrieval is not checked, so after a timeout the read goes ahead on whatever data
     * currently holds.
     */
    @Nullable
    public Bundle getBundle(@NonNull String key, int timeout, @NonNull TimeUnit unit)
        throws InterruptedException {
        //
        // wait for the current data retrieval operation to finish
        //

        waitForRetrieval(timeout, unit);

        //
        // get the requested data from the session data,
        // copy it to a new Bundle, and return it.
        //

        Bundle copy = null;

        try {
            lock.lock();

            Bundle bundle = data.getBundle(key);
            if (bundle != null) {
                copy = new Bundle(bundle);
            }
        }
        finally {
            lock.unlock();
        }
        return copy;
    }

    /**
     * Check if Session Data has data.
     *
     * @return TRUE if data is available, FALSE otherwise
     */
    public boolean hasData() {
        try {
            lock.lock();
            // This reports only what is held now and does not wait for a pending retrieval, so it
            // can return false while data is still being retrieved.
            return !data.isEmpty();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Place data in the session, or remove the key when data is null.
     */
    public void putBundle(@NonNull String key, @NonNull Bundle data, int timeout, @NonNull TimeUnit unit)
        throws InterruptedException {
        //
        // wait for the current data retrieval operation to finish
        //
        waitForRetrieval(timeout, unit);

        try {
            lock.lock();
            if (data == null) {
                this.data.remove(key);
            }
            else {
                this.data.putBundle(key, data);
            }
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * This returns true when no retrieval was pending or it finished in time, and false on
     * timeout. A retrieval marked after this returns is not waited for.
     */
    public final boolean waitForRetrieval(final int timeout, @NonNull final TimeUnit unit)
        throws InterruptedException {
        Logger2.debug(LOG_TAG,"waitForRetrieval");

        boolean dataRetrieved = true;
        try {
            lock.lock();
            if (retrievalPending) {
                Logger2.debug(LOG_TAG,"waitForRetrieval: waiting for data retrieval");

                // await releases the lock while waiting, so finishRetrieval can take it and
                // signal.
                dataRetrieved = dataReady.await(timeout, unit);

                Logger2.debug(LOG_TAG,"waitForRetrieval: data retrieved=" + dataRetrieved);
            }
        }
        finally {
            lock.unlock();
        }
        return dataRetrieved;
    }
}
