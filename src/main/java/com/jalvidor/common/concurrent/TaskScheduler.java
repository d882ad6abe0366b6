/*
 * Wraps a BasicThreadPoolExecutor whose queue is a PriorityQueue, turning each submitted Callable
 * or Runnable into a PriorityCallbackFuture so queued work is taken in priority order, then by
 * submit time. Every submit records the calling class and method in a multiset, which getStatus
 * prints with the executor's state. The no-argument constructor builds a pool of 2 core and 25
 * maximum threads with a 5 second keep-alive.
 */
package com.jalvidor.common.concurrent;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.task.CallbackFuture;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.google.common.collect.ConcurrentHashMultiset;
import com.google.common.collect.Multiset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The scheduler submits the Callable and Runnable to an executor and returns a future
 * Keeps track of the callers submitting tasks
 */
public class TaskScheduler {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PRIORITY_HIGH, PRIORITY_LOW})
    @interface Priority {}
    /**
     * Lower numbers run first: comparePriority subtracts priorities, so HIGH (0) sorts ahead of
     * LOW (1).
     */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_LOW = 1;

    private static final int DEFAULT_CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 25;
    private static final long KEEP_ALIVE_SECONDS = 5;
    private static final String TAG = Logging.subTag("Scheduler");

    /*
    The submit time, in conjunction with a priority queue, is used to order tasks with the same priority
    First in First out.
     */
    @VisibleForTesting
    final BasicThreadPoolExecutor executor;

    /**
     * Counts submissions per caller name; the concurrent multiset lets submits from many threads
     * add without extra locking.
     */
    private final Multiset<String> callers;

    TaskScheduler() {
        this(new BasicThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityQueue<Runnable>()));
    }

    @VisibleForTesting
    TaskScheduler(@NonNull BasicThreadPoolExecutor executor) {
        this.executor = executor;
        callers = ConcurrentHashMultiset.create();
    }

    @NonNull
    public <T> CallbackFuture<T> submit(@Priority final int priority, @NonNull final Callable<T> task) {
        if (LogUtils.isLoggable(android.util.Log.DEBUG)) {
            LogUtils.debug(TAG, "caller=" + getCallerName() + ",executor=" + executor.toString());
        }
        // getCallerName is called here directly from submit, which its fixed stack depth relies
        // on.
        callers.add(getCallerName());
        final CallbackFuture<T> future = newFuture(priority, task);
        // Goes straight to an idle or new thread when one is free; priority ordering only applies
        // once the pool is full and the future waits in the PriorityQueue.
        executor.execute(future);
        return future;
    }

    @VisibleForTesting
    @NonNull
    protected <T> CallbackFuture<T> newFuture(@Priority final int priority, @NonNull final Callable<T> task) {
        // Protected so a subclass can supply another future type.
        return new PriorityCallbackFuture<>(task, priority);
    }

    @NonNull
    public CallbackFuture<Boolean> submit(@Priority final int priority, @NonNull final Runnable task) {
        if (LogUtils.isLoggable(android.util.Log.DEBUG)) {
            LogUtils.debug(TAG, "caller=" + getCallerName() + ",executor=" + executor.toString());
        }
        callers.add(getCallerName());
        final CallbackFuture<Boolean> future = newFuture(priority, task);
        executor.execute(future);
        return future;
    }

    @VisibleForTesting
    @NonNull
    protected CallbackFuture<Boolean> newFuture(
            @Priority final int priority, @NonNull final Runnable task) {
        return new PriorityCallbackFuture<>(task, true, priority);
    }

    @NonNull
    public String getStatus() {
        return executor.toString() + "\n\n" + callers.toString();
    }

    @Nullable
    private String getCallerName() {
        // 0 is the position of this method, 1 is the position of submit(), 2 is the caller
        final StackTraceElement e = new Exception().getStackTrace()[2];
        return e.getClassName() + ":" + e.getMethodName();
    }

    @VisibleForTesting
    static class PriorityCallbackFuture<T> extends CallbackFuture<T> implements Comparable {
        private final int priority;
        private final long submitTime;

        @Override
        public int compareTo(@NonNull Object other) {
            return comparePriority((PriorityCallbackFuture) other);
        }

        PriorityCallbackFuture(@NonNull Callable<T> task, @Priority int priority) {
            super(task);
            this.priority = priority;
            // Wall-clock milliseconds; equal priorities order by this so earlier submissions come
            // first.
            this.submitTime = System.currentTimeMillis();
        }

        PriorityCallbackFuture(@NonNull Runnable task, @NonNull T result, @Priority int priority) {
            super(task, result);
            this.priority = priority;
            this.submitTime = System.currentTimeMillis();
        }

        public int comparePriority(@NonNull PriorityCallbackFuture<T> other) {
            // E.g. two LOW tasks submitted at 1000 and 1040 ms compare as -40, so the first runs
            // first; HIGH against LOW gives -1 regardless of time.
            return priority != other.priority ? priority - other.priority : (int) (this.submitTime - other.submitTime);
        }
    }
}
