package com.lanrilor.task;

import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Static entry points for the queue named "NetworkQueue". Its thread runs at background priority.
 */
public class NetworkTaskQueue {

    private static final String queueName = "NetworkQueue";

    static {
        // run this queue at background priority
        TaskQueue.getInstance().setPriority(queueName, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Mimic {@link android.os.Handler} API to run a one shot Runnable
     * Returns a future that can be used to cancel the runnable
     * The {@link java.util.concurrent.Future} return value may not be available right away
     */
    public static Future<?> post(Runnable r) {
        // Returns null if the message could not be posted to the queue's looper.
        return TaskQueue.getInstance().post(queueName, r);
    }

    /**
     * Mimic {@link android.os.Handler} API to run a Callable in the background
     * Returns a future that can be used to cancel the runnable
     * The {@link java.util.concurrent.Future} return value may not be available right away
     */
    public static <T> Future<T> submit(Callable<T> task) {
        return TaskQueue.getInstance().submit(queueName, task);
    }

    /**
     * Mimic {@link android.os.Handler} API to run a one shot Runnable
     * Returns a future that can be used to cancel the runnable
     * The {@link java.util.concurrent.Future} return value may not be available right away
     */
    public static Future<?> postDelayed(Runnable r, long delayMillis) {
        // A delay of 0 or less behaves like post().
        return TaskQueue.getInstance().postDelayed(queueName, r, delayMillis);
    }

    /**
     * Mimic {@link android.os.Handler} API to run a Callable in the background
     * Returns a future that can be used to cancel the runnable
     * The {@link java.util.concurrent.Future} return value may not be available right away
     */
    public static <T> Future<T> submitDelayed(Callable<T> task, long delayMillis) {
        return TaskQueue.getInstance().submitDelayed(queueName, task, delayMillis);
    }

    /**
     * Cancel a previously posted runnable. Return true if cancelled, false if not found.
     */
    public static boolean cancel(Runnable r) {
        // A runnable that has already started is not stopped, though true may still be returned
        // while it runs.
        return TaskQueue.getInstance().cancel(queueName, r);
    }

    /**
     * Cancel a previously submitted task. Return true if cancelled, false if not found.
     */
    public static boolean cancel(Callable task) {
        return TaskQueue.getInstance().cancel(queueName, task);
    }
}
