/*
 * Runs callables and runnables on a WorkerThreadPool whose overflow queue is a PriorityQueue,
 * wrapping each one in a PriorityTask so queued work is ordered by priority, then by submission
 * time. Every alias ends in submitRunnable or submitCallable, which record the calling class and
 * method in a concurrent multiset, build the task and hand it to the pool. The returned
 * CallbackFuture is the same object the pool runs, and dump reports the pool's state together with
 * per-caller submission counts.
 */
package concurrency;

import android.util.Log;
import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;
import logging.Logger;
import app.task.CallbackFuture;
import com.jalvidor.common.logging.LogTags;
import com.google.common.collect.ConcurrentHashMultiset;
import com.google.common.collect.Multiset;
import app.prefs.HashUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Scheduler {
    /**
     * The pool queues work only when no thread is idle and all 25 threads exist, so the priority
     * ordering applies only then.
     */
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 25;
    private static final long KEEP_ALIVE_SECONDS = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag{}

    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_HIGH = 1;

    private static final String TAG = LogTags.prefixTag("Scheduler");

    @Keep
    private final WorkerThreadPool pool;

    /**
     * Serves both as the future returned to callers and as the Runnable the pool queues; being
     * Comparable lets the PriorityQueue order it.
     */
    @Keep
    public static class PriorityTask<T> extends CallbackFuture<T> implements Comparable<PriorityTask<T>> {
        public final int priority;
        /**
         * Wall-clock milliseconds at construction; together with priority it forms the whole
         * identity used by equals, hashCode and compareTo.
         */
        public final long submitTime;

        public PriorityTask(@NonNull Callable<T> callable, int priority) {
            super(callable);
            this.priority = priority;
            submitTime = System.currentTimeMillis();
        }

        public PriorityTask(@NonNull Runnable runnable, @NonNull T result, int priority) {
            super(runnable, result);
            this.priority = priority;
            submitTime = System.currentTimeMillis();
        }

        @Keep
        public PriorityTask(@NonNull Callable<T> callable, int priority, long submitTime){
            super(callable);
            this.priority = priority;
            this.submitTime = submitTime;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PriorityTask)) {
                return false;
            }
            PriorityTask<T> that = (PriorityTask<T>) other;
            // The callables are ignored: two tasks with the same priority created in the same
            // millisecond are equal.
            return priority == that.priority && submitTime == that.submitTime;
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(priority, submitTime);
        }

        @Override
        public int compareTo(@NonNull PriorityTask<T> other) {
            if (priority != other.priority) {
                return priority - other.priority;
            }
            // With equal priority, the earlier time compares smaller, e.g. 1000 vs 1250 gives
            // -250, so older tasks leave the queue first.
            return (int) (submitTime - other.submitTime);
        }
    }

    @Inject
    public Scheduler(){
        this(new WorkerThreadPool(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new PriorityQueue<>()));
    }

    @Keep
    Scheduler(@NonNull WorkerThreadPool pool) {
        this.pool = pool;
        // Assigned here so that the injected constructor, which delegates to this one, also gets
        // the multiset.
        callers = ConcurrentHashMultiset.create();
    }

    @Keep
    @NonNull
    public <T> CallbackFuture<T> newTask(@Tag int priority, @NonNull Callable<T> callable) {
        return new PriorityTask<>(callable, priority);
    }

    @Keep
    @NonNull
    public CallbackFuture<Boolean> newRunnableTask(@Tag int priority, @NonNull Runnable runnable) {
        // The fixed result true is passed to CallbackFuture along with the runnable, which is why
        // the future's type is Boolean.
        return new PriorityTask<>(runnable, true, priority);
    }

    /**
     * The first frame outside this class: the class and method that called submitRunnable or
     * submitCallable, directly or under one of their other names.
     */
    @Nullable
    private String callerLocation(){
        // A new exception's trace starts in this method, so the frames of callerLocation, the
        // submit method and any alias are all skipped.
        for (StackTraceElement traceElement : new Exception().getStackTrace()) {
            if (!traceElement.getClassName().equals(Scheduler.class.getName())) {
                return traceElement.getClassName() + ":" + traceElement.getMethodName();
            }
        }
        return null;
    }

    @NonNull
    public CallbackFuture<Boolean> submitRunnable(@Tag int priority, @NonNull Runnable runnable) {
        if (Logger.isLoggable(Log.DEBUG)) {
            // callerLocation runs here and again below, so each debug-enabled submission walks the
            // stack twice.
            Logger.debug(TAG, "caller=%s,executor=%s",callerLocation(), pool.toString());
        }
        // Adds one count per submission, e.g. two calls from the same method show that method with
        // count 2 in dump.
        callers.add(callerLocation());

        final CallbackFuture<Boolean> result = newRunnableTask(priority, runnable);
        pool.execute(result);
        return result;
    }

    @NonNull
    public <T> CallbackFuture<T> submitCallable(@Tag int priority, @NonNull Callable<T> callable) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.debug(TAG, "caller=%s,executor=%s",callerLocation(), pool.toString());
        }
        callers.add(callerLocation());

        final CallbackFuture<T> result = newTask(priority, callable);
        pool.execute(result);
        return result;
    }

    /**
     * The names the graph's callers use for {@link #submitRunnable} and {@link #submitCallable}.
     */
    @NonNull
    public CallbackFuture<Boolean> execute(@Tag int priority, @NonNull Runnable runnable) {
        // Each alias forwards unchanged, so callerLocation skips it too and records whoever called
        // the alias.
        return submitRunnable(priority, runnable);
    }

    @NonNull
    public CallbackFuture<Boolean> submit(@Tag int priority, @NonNull Runnable runnable) {
        return submitRunnable(priority, runnable);
    }

    @NonNull
    public <T> CallbackFuture<T> submit(@Tag int priority, @NonNull Callable<T> callable) {
        return submitCallable(priority, callable);
    }

    @NonNull
    public CallbackFuture<Boolean> run(@Tag int priority, @NonNull Runnable runnable) {
        return submitRunnable(priority, runnable);
    }

    @NonNull
    public <T> CallbackFuture<T> submitTask(@Tag int priority, @NonNull Callable<T> callable) {
        return submitCallable(priority, callable);
    }

    @NonNull
    public CallbackFuture<Boolean> submitTask(@Tag int priority, @NonNull Runnable runnable) {
        return submitRunnable(priority, runnable);
    }

    @NonNull
    public <T> CallbackFuture<T> post(@Tag int priority, @NonNull Callable<T> callable) {
        return submitCallable(priority, callable);
    }

    @NonNull
    public String dump(){
        // Pool counters come first, then the caller counts, separated by a blank line.
        return this.pool.toString() + "\n\n" + callers.toString();
    }

    private final Multiset<String> callers;
}
