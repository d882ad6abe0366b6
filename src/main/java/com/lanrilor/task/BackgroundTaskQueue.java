/*
 * Static shortcuts that send runnables and callables to one shared TaskQueue queue and cancel them
 * there. The static initializer records background priority for that queue when the class is first
 * loaded, so a thread created later for the queue starts at that priority.
 */
package com.lanrilor.task;

import android.os.Process;

import java.util.concurrent.Callable;

public class BackgroundTaskQueue {

    private static final String queueName = "BackgroundTaskQueue";

    static {
        // run this queue at background priority
        TaskQueue.getInstance().setPriority(queueName, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static CallbackFuture<Boolean> post(Runnable r) {
        return TaskQueue.getInstance().post(queueName, r);
    }

    public static <T> CallbackFuture<T> submit(Callable<T> task) {
        return TaskQueue.getInstance().submit(queueName, task);
    }

    public static CallbackFuture<Boolean> postDelayed(Runnable r, long delayMillis) {
        return TaskQueue.getInstance().postDelayed(queueName, r, delayMillis);
    }

    public static <T> CallbackFuture<T> submitDelayed(Callable<T> task, long delayMillis) {
        return TaskQueue.getInstance().submitDelayed(queueName, task, delayMillis);
    }

    /**
     * Cancels by the same Runnable object that was posted, because TaskQueue keys pending tasks by
     * that object.
     */
    public static boolean cancel(Runnable r) {
        return TaskQueue.getInstance().cancel(queueName, r);
    }

    public static boolean cancel(Callable task) {
        return TaskQueue.getInstance().cancel(queueName, task);
    }
}
