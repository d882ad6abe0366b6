package com.jalvidor.common.concurrent;

import android.support.annotation.NonNull;

import com.lanrilor.task.CallbackFuture;
import com.jalvidor.injection.ObjectGraphController;

import concurrency.Scheduler;

import java.util.concurrent.Callable;

/**
 * Static entry point that looks up the shared TaskScheduler from the object graph on every call.
 * The graph must exist before any submit.
 */
public class TaskSchedulerFacade {
    /**
     * Use this to submit a new Callable to the queue
     * @param task task to perform
     * @param <T> return value type for the future
     * @return CallbackFuture that represents the task to be performed
     */
    @NonNull
    public static <T> CallbackFuture<T> submit(@NonNull final Callable<T> task){
        // Plain submit uses PRIORITY_HIGH. Use submitLowPriority for work that may wait behind it.
        return schedule(Scheduler.PRIORITY_HIGH, new CallbackFuture<>(task));
    }

    /**
     * Use this to submit a new Low Priority Callable to the queue
     * @param task task to perform
     * @param <T> return value type for the future
     * @return CallbackFuture that represents the task to be performed
     */
    @NonNull
    public static <T> CallbackFuture<T> submitLowPriority(@NonNull final Callable<T> task){
        return schedule(Scheduler.PRIORITY_LOW, new CallbackFuture<>(task));
    }
    /**
     * use this to submit a new Runnable to the queue
     * @param task runnable
     */
    @NonNull
    public static CallbackFuture<Boolean> submit(@NonNull final Runnable task){
        return schedule(Scheduler.PRIORITY_HIGH, new CallbackFuture<>(task, true));
    }

    /**
     * Use this to submit a new Low Priority Runnable to the queue
     */
    @NonNull
    public static CallbackFuture<Boolean> submitLowPriority(@NonNull final Runnable task){
        return schedule(Scheduler.PRIORITY_LOW, new CallbackFuture<>(task, true));
    }

    /**
     * The graph's one scheduler (concurrency.Scheduler, the graph's taskScheduler()) runs the
     * future at the given priority; the callers keep the future and its callbacks.
     */
    @NonNull
    private static <T> CallbackFuture<T> schedule(int priority, @NonNull CallbackFuture<T> future) {
        ObjectGraphController.getObjectGraph().taskScheduler().submit(priority, future);
        return future;
    }
}
