package com.lanrilor.storage;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.loader.OffsetProvider;
import app.loader.RollingDecoder;
import app.loader.SeedProvider;
import app.loader.XorDecoder;

import annotation2.Nullable2;

/**
 * Stores and synchronizes a Session Data in a separate worker thread.
 *
 */
//todo revisit and refactor the logic of this class
public class SessionDataCache
{
    public final String            dataName;
    public final WeakReference<Context> contextRef;
    public final AtomicReference<Bundle> data = new AtomicReference<>();
    public final SessionDataService.DataCallbackHandler callback;
    public final ConcurrentLinkedQueue<CountDownLatch>   waiters = new ConcurrentLinkedQueue<>();

    public SessionDataCache(Context context, String dataName, Looper looper)
    {
        try
        {
            this.dataName = dataName;
            Method method = Class.forName(XorDecoder.decodePair("",
                    (short) (OffsetProvider.seed() ^ 0xfffff5d3), (short) (OffsetProvider.seed() ^ 0xffffc043)))
                    .getMethod(RollingDecoder.decode("",
                    (short) (SeedProvider.seed() ^ 0xffffcd16), (short) (SeedProvider.seed() ^ 0xffff955f)), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            Context resolvedContext = (Context) result;
            this.contextRef = new WeakReference<>(resolvedContext);
            this.callback = new SessionDataService.DataCallbackHandler(looper)
            {
                @Override
                public void onData(final String name, final Bundle data)
                {
                    SessionDataCache.this.onDataArrived(data);
                }
            };
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Get the data from the internal cache with a non blocked main thread call
     * @return the currently cached data
     */
    public Bundle getData()
    {
        return data.get();
    }

    /**
     * Requests the data from the session data service. The reply is delivered asynchronously
     * to the callback of this cache.
     * @return always true
     */
    public boolean requestData()
    {
        SessionDataService.enqueueGet(contextRef.get(), dataName, callback);
        return true;
    }

    /**
     * Set the data to persistent storage with a non blocked main thread call.
     * @param bundle The data to be stored
     * @return true if the data is able to be set to persistent storage
     */
    public boolean storeData(@Nullable2 final Bundle bundle)
    {
        SessionDataService.enqueueSet(contextRef.get(), dataName, bundle);
        setData(bundle);
        return true;
    }

    public void setData(final Bundle data)
    {
        this.data.set(data);
    }

    public Bundle awaitData(final int timeout, final TimeUnit timeoutUnit) throws InterruptedException
    {
        // Wait until the reply arrives or the timeout passes, then return the cached data
        CountDownLatch latch = new CountDownLatch(1);
        if (requestData())
        {
            waiters.add(latch);
            latch.await(timeout, timeoutUnit);
        }
        return getData();
    }

    public boolean hasData()
    {
        return data.get() != null || SessionDataStorageWorkerReceiver.hasScheduledData(contextRef.get());
    }

    public final void onDataArrived(final Bundle bundle)
    {
        if (bundle != null) setData(bundle);
        while (!waiters.isEmpty())
        {
            CountDownLatch latch = waiters.poll();
            if (latch != null) latch.countDown();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
