package com.jalvidor.common.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds a result, accessible via a callback, or a blocking wait.
 *
 * @param <T> Type of result
 */
public class PendingResult<T> {

    /**
     * A count of one: reaching zero marks the result as set, and the latch never resets.
     */
    @NonNull
    final CountDownLatch latch = new CountDownLatch(1);

    @Nullable
    T result;

    @Nullable
    Callback<T> callback;

    /**
     * @return the result, or {@code null} if it has not been set yet.
     */
    @Nullable
    public synchronized T getResult() {
        return result;
    }

    /**
     * Blocks until result is available.
     * @return result
     * @throws InterruptedException If thread was interrupted waiting for result.
     */
    @Nullable
    public T awaitResult() throws InterruptedException {
        // The latch makes the write to result visible here without taking the monitor.
        latch.await();
        return result;
    }

    /**
     * Blocks until result is available or timeout expires.
     * @param timeoutInMillis The timeout in ms.
     * @return result or {@code null} if timeout occured.
     * @throws InterruptedException If thread was interrupted waiting for result.
     */
    @Nullable
    public T awaitResult(long timeoutInMillis) throws InterruptedException {
        // On timeout this returns the current field, which is null unless a result has arrived
        // meanwhile.
        latch.await(timeoutInMillis, TimeUnit.MILLISECONDS);
        return result;
    }

    public synchronized void setCallback(@Nullable Callback<T> callback) {
        this.callback = callback;

        // A callback set after the result arrives is called at once, so the result is not missed.
        if (latch.getCount() == 0 && callback != null) {
            callback.onComplete(result);
        }
    }

    /**
     * The result can be set at most once, and a second call throws. This method and setCallback
     * share the monitor, so a callback fires once whichever runs first.
     */
    protected synchronized void setResult(@Nullable T result) {

        if (this.latch.getCount() == 0) {
            throw new IllegalStateException("Result has already been set");
        }

        this.result = result;
        // Count down before calling back, so a callback that calls awaitResult does not block
        // forever.
        this.latch.countDown();

        if (this.callback != null) {
            callback.onComplete(result);
        }
    }

    /**
     * Get the Result.
     *
     * @param <T> The type of result
     */
    public interface Callback<T> {
        /**
         * Called when the result is available
         */
        void onComplete(@Nullable T value);
    }
}
