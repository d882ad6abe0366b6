package com.lanrilor.task;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanrilor.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A class for throttling work that is requested too frequently.
 * The first request runs right away. Further requests that come within the step
 * interval of the previous one are scheduled with growing delays
 * (step, 3 * step, 6 * step, ...) up to the max timeout; a later request starts over.
 */
public abstract class ThrottleTask<Params, Progress, Result> {

    private static final String TAG = "ThrottleTask";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The bucket id doubles as the delay in ms. Several calls can share an id, for example at the
     * max timeout. RefCountMap keeps the entry until every runner for that id has taken it, and
     * each runner gets the newest params stored under it.
     */
    private Map<Long, Params[]> buckets = new RefCountMap<>();
    private final ScheduledExecutorService executor;

    private final int maxTimeoutMillis;

    private final int stepIntervalMillis;

    /**
     * 0 means the next schedule() runs without delay.
     */
    private long currentBucketId;

    private long lastScheduleMillis;

    private int stepCount;

    public ThrottleTask(@NonNull ScheduledExecutorService executor, int stepIntervalMillis, int maxTimeoutMillis) {
        this.maxTimeoutMillis = maxTimeoutMillis;
        this.stepIntervalMillis = stepIntervalMillis;
        this.currentBucketId = 0;
        this.stepCount = 1;
        // Starting at now means a call soon after construction advances the bucket for the
        // following call.
        this.lastScheduleMillis = System.currentTimeMillis();
        this.executor = executor;
    }

    public ThrottleTask(@NonNull String throttleTaskName, int stepIntervalMillis, int maxTimeoutMillis) {
        // Default executor: at most 10 threads, named "T-<name>-<n>".
        this(new ThrottleExecutor(throttleTaskName, 10), stepIntervalMillis, maxTimeoutMillis);
    }

    /**
     * After a reset the next schedule() runs at once, and delays start again from one step.
     */
    public synchronized void reset() {
        currentBucketId = 0;
        stepCount = 1;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    /**
     * Schedule work with arbitrary number of args of Params
     *
     * @param params the arguments
     * @return an optional future if you need to observe the result
     */
    @SuppressWarnings("unchecked")
    public synchronized Future<Result> schedule(Params... params) {

        long now = System.currentTimeMillis();

        Logger.debug(TAG, "adding work to bucket bucketIntervalMillis=" + currentBucketId);
        // the data to the bucket that we're working on right now
        buckets.put(currentBucketId, params);

        Logger.debug(TAG, "scheduling new task for bucketId=" + currentBucketId);
        Callable<Result> runner = new BucketRunner(currentBucketId);
        ScheduledFuture<Result> future = executor.schedule(runner, currentBucketId, TimeUnit.MILLISECONDS);

        // The gap is measured from the previous schedule() call and sets the delay of the next
        // call. Example: step 100, max 1000, calls 50 ms apart give delays 0, 100, 300, 600, 1000,
        // 1000. A gap over 100 ms goes back to 0.
        if (now - lastScheduleMillis <= stepIntervalMillis) {
            currentBucketId = nextBucketId();
        } else {
            reset();
        }
        lastScheduleMillis = System.currentTimeMillis();

        return future;
    }

    /**
     * Get the next bucket. Utility method that can be overridden to change the rate.
     */
    long nextBucketId() {
        // Post-increment: step 1 is used first, giving one step interval.
        long bucketIntervalMillis = computeDelay(stepCount++, stepIntervalMillis);
        return Math.min(maxTimeoutMillis, bucketIntervalMillis);
    }

    /**
     * Synchronized on this, like schedule(), because runner threads and callers share the map.
     */
    private synchronized Params[] removeBucket(long bucketId) {
        return buckets.remove(bucketId);
    }

    private void postResult(final Result result, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result, error);
            }
        });
    }

    /**
     * Implement this method to run work in the background
     */
    protected abstract Result doInBackground(Params... params) throws Exception;

    /**
     * Implement to receive results from processing and do work on main thread
     */
    protected void onResult(Result result, Exception error) {
        // empty
    }

    /**
     * Call this method to post progress updates on the main thread. onProgressUpdate() will be called
     * on the main thread with the provided progress.
     */
    protected void publishProgress(final Progress... progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(progress);
            }
        });
    }

    /**
     * Implement this method to receive progress updates on the main thread.
     */
    protected void onProgressUpdate(Progress... progress) {
        // empty
    }

    private static int computeDelay(int step, int stepDelayMillis) {

        int timeoutMillis = 0;
        // Sum of i * step for i = 1..step, that is stepDelay * step * (step + 1) / 2. Step 3 with
        // 100 ms gives 600.
        for (int i = 1; i <= step; i++) {
            timeoutMillis += (i * stepDelayMillis);
        }
        return timeoutMillis;
    }

    /**
     * A single bucket that executes after a scheduled timeout
     */
    private class BucketRunner implements Callable<Result> {

        final long bucketId;
        final long createdMillis;

        BucketRunner(long bucketId) {
            this.bucketId = bucketId;
            this.createdMillis = System.currentTimeMillis();
        }

        @Override
        public Result call() throws Exception {
            return runBucket();
        }

        /**
         * Only errors go to onResult from here. They are posted to the main thread and also
         * rethrown so the future fails. A result is returned only through the future.
         */
        private Result runBucket() throws Exception {
            Params[] p = removeBucket(bucketId);
            Result result = null;
            try {
                Logger.debug(TAG, Thread.currentThread().getName() + " - running task bucketId=" + bucketId);
                result = doInBackground(p);
            } catch (Exception e) {
                postResult(null, e);
                throw e;
            }
            return result;
        }
    }

    /**
     * put raises a per-key count and remove lowers it. The entry is removed only when the count
     * drops below 1. Removing an unknown key returns null.
     */
    private static class RefCountMap<K, V> extends HashMap<K, V> {

        private final HashMap<K, Integer> refCounts = new HashMap<>();

        @Override
        public V remove(Object key) {
            Integer count = refCounts.get(key);
            count = count == null ? 0 : count - 1;
            V value;
            if (count < 1) {
                refCounts.remove(key);
                value = super.remove(key);
            } else {
                //noinspection unchecked
                refCounts.put((K) key, count);
                value = super.get(key);
            }
            return value;
        }

        @Override
        public V put(K key, V value) {
            Integer refCount = refCounts.get(key);
            if (refCount == null) {
                refCounts.put(key, 1);
            } else {
                refCounts.put(key, refCount + 1);
            }
            return super.put(key, value);
        }
    }

    public static class ThrottleExecutor extends ScheduledThreadPoolExecutor {

        private final AtomicLong threadCounter = new AtomicLong(0);

        public ThrottleExecutor(final String throttleTaskName, int poolSize) {
            // Core size 0 with core timeout allowed lets idle threads end after one minute.
            super(0);

            setThreadFactory(new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "T-" + throttleTaskName + "-" + threadCounter.incrementAndGet());
                }
            });

            setKeepAliveTime(1, TimeUnit.MINUTES);
            allowCoreThreadTimeOut(true);
            setMaximumPoolSize(poolSize);
        }

    }
}
