package com.lanrilor.storage;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SessionDataStorage
 * - Loads and saves session data through {@link SessionDataStorageService}
 * - Keeps the last loaded or saved {@link Bundle} in memory
 */
public class SessionDataStorage
{

    private final SessionDataStorageService.SessionDataHandler callback;
    private final AtomicReference<Bundle> bundleRef = new AtomicReference<>();
    private final ConcurrentLinkedQueue<CountDownLatch> pendingLatches;
    private final WeakReference<Context> contextRef;
    private final String dataName;

    /**
     * Stores the bundle before releasing any waiter, so a thread woken in loadAndWait reads the
     * new value. One result releases every queued latch, including those added by other callers.
     */
    private void notifyLoaded(Bundle bundle){
        setBundle(bundle);
        while(!pendingLatches.isEmpty()) {
            // Still checked for null: the queue can empty between isEmpty() and poll() if another
            // thread drains it too.
            CountDownLatch latch = pendingLatches.poll();
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Construct a {@link SessionDataStorage} object
     *
     * @param context           Current context
     * @param dataName          The {@link String} key name identifying the data we are loading
     * @param callbackLooper    This {@link Looper} thread is chosen as where the callback is called
     */
    public SessionDataStorage(Context context, String dataName, Looper callbackLooper) {
        this.dataName = dataName;
        // Holds the application context, not the caller's, so no Activity is kept alive. get() can
        // still return null once it is collected.
        contextRef = new WeakReference<>(context.getApplicationContext());
        pendingLatches = new ConcurrentLinkedQueue<>();

        callback = new SessionDataStorageService.SessionDataHandler(callbackLooper) {
            @Override
            public void onDataReceived(String dataName, Bundle bundle) {
                notifyLoaded(bundle);
            }
        };
    }

    /**
     * {@link SessionDataStorage#startLoading()} starts to load data immediately, regardless of if data is
     * already in memory. The loaded data is stored in memory when it arrives.
     *
     * @return True if loading is started successfully.
     */
    public boolean startLoading() {

        // Starts a new load even if a bundle is already in memory.
        SessionDataStorageService.requestSessionData(contextRef.get(), dataName, callback);

        // Always true, so loadAndWait always registers its latch and waits.
        return true;
    }

    /**
     * {@link SessionDataStorage#loadAndWait(int, TimeUnit)} starts to load data immediately and waits for the
     * {@link SessionDataStorage#getBundle()} to be available, at most for the given timeout
     * @param timeout           time to wait for the loading operation to complete
     * @param unit              {@link TimeUnit} for the wait time defined by timeout
     * @return                  {@link Bundle} of data in memory after the wait
     *
     * @throws InterruptedException if the waiting thread is interrupted
     */
    public Bundle loadAndWait(int timeout, TimeUnit unit) throws InterruptedException {

        CountDownLatch latch = new CountDownLatch(1);

        if(startLoading()) {
            // The latch is queued only after loading has started. If the result arrives before
            // this add, nothing counts it down, and the call waits the full timeout.
            pendingLatches.add(latch);
            // The boolean from await is ignored: a timeout and a completed load both fall through
            // to getBundle().
            latch.await(timeout, unit);
        }

        // After a timeout this is whatever was in memory before, possibly an older bundle or null.
        return getBundle();
    }

    /**
     * @return Gets the {@link Bundle} of data from memory cache. If null call <code>startLoading()</code>
     */
    public Bundle getBundle() {
        return bundleRef.get();
    }

    /**
     * Set a custom {@link Bundle} of data in memory. Does not save to persistent storage
     * @param object   {@link Bundle} to set in memory
     */
    public void setBundle(Bundle object) {
        // AtomicReference makes a value set on the callback thread visible to readers on other
        // threads.
        bundleRef.set(object);
    }

    /**
     * Saves the {@link Bundle} to persistent storage and simultaneously sets <code>setBundle(Object)</code>
     *
     * @param bundle   {@link Bundle} to save
     * @return         Always returns true
     */
    public boolean saveData(@Nullable Bundle bundle) {

        boolean result = true;

        // Persists first, then replaces the in-memory copy; a null bundle is passed through to
        // both.
        SessionDataStorageService.storeSessionData(contextRef.get(), dataName, bundle);
        setBundle(bundle);

        return result;
    }

    /**
     * Check if data is available in memory or from persistent storage
     *
     * @return Returns true if data is available in memory or storage
     */
    public boolean hasData() {
        Bundle bundle = bundleRef.get();
        boolean result = bundle != null;

        if (!result) {
            // Consulted only when memory is empty; this checks storage and does not load anything
            // into memory.
            result = SessionDataStorageWorkerReceiver.hasScheduledData(contextRef.get());
        }

        return result;
    }
}
