/*
 * Caches named Bundles for a session behind one ReentrantLock. startDataRetrieval marks a load as
 * running, and getBundle and putBundle then wait up to their timeout. finishDataRetrieval swaps in
 * the loaded Bundle and wakes every waiter, so the expected order is start, then finish.
 */
package com.lanrilor.storage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.util.Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

class SessionData
{
    private static final String TAG = "SessionData";

    private Bundle data = new Bundle();
    /**
     * Set only by startDataRetrieval and cleared only by finishDataRetrieval; while it is true,
     * getBundle and putBundle wait before touching data.
     */
    private boolean retrievalInProgress = false;
    private ReentrantLock lock = new ReentrantLock();
    private Condition retrievalCondition = lock.newCondition();

    void startDataRetrieval()
    {
        try
        {
            lock.lock();
            retrievalInProgress = true;
        }
        finally
        {
            lock.unlock();
        }
    }

    @Nullable
    Bundle getBundle(@NonNull String key, int timeout, @NonNull TimeUnit timeUnit) throws InterruptedException
    {
        waitForRetrieval(timeout, timeUnit);
        try
        {
            lock.lock();
            Bundle bundle = data.getBundle(key);
            // Returns a copy, so changes to the returned Bundle's mappings do not reach the cache.
            return bundle != null ? new Bundle(bundle) : null;
        }
        finally
        {
            lock.unlock();
        }
    }

    private boolean waitForRetrieval(int timeout, @NonNull TimeUnit timeUnit) throws InterruptedException
    {
        Logger.v(TAG, "waitForRetrieval");
        boolean dataRetrieved = true;
        try
        {
            lock.lock();
            if (retrievalInProgress)
            {
                Logger.v(TAG, "waitForRetrieval: waiting for data retrieval");
                // await gives up the lock while waiting, letting finishDataRetrieval take it. It
                // returns false on timeout, and both callers ignore the result and go on with
                // whatever data is present.
                dataRetrieved = retrievalCondition.await(timeout, timeUnit);
                Logger.v(TAG, "waitForRetrieval: data retrieved=" + dataRetrieved);
            }
        }
        finally
        {
            lock.unlock();
        }
        return dataRetrieved;
    }

    void putBundle(@NonNull String key, @NonNull Bundle bundle, int timeout, @NonNull TimeUnit timeUnit) throws InterruptedException
    {
        // Waiting first means the put lands in the retrieved data instead of being dropped when
        // finishDataRetrieval replaces it, unless the wait times out.
        waitForRetrieval(timeout, timeUnit);
        try
        {
            lock.lock();
            // A null bundle removes the key, despite the @NonNull annotation.
            if (bundle == null)
            {
                data.remove(key);
            }
            else
            {
                data.putBundle(key, bundle);
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    void finishDataRetrieval(@NonNull Bundle data)
    {
        Logger.v(TAG, "finishDataRetrieval");
        try
        {
            lock.lock();
            // Replaces the whole Bundle rather than merging, so keys put before retrieval finished
            // are discarded.
            this.data = data;
            retrievalInProgress = false;
            retrievalCondition.signalAll();
        }
        finally
        {
            lock.unlock();
        }
    }

    @NonNull
    Bundle getData()
    {
        try
        {
            lock.lock();
            return new Bundle(data);
        }
        finally
        {
            lock.unlock();
        }
    }

    boolean hasData()
    {
        try
        {
            lock.lock();
            return !data.isEmpty();
        }
        finally
        {
            lock.unlock();
        }
    }
}
