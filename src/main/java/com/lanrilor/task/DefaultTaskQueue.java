/*
 * Static shortcuts that post, submit, delay and cancel work on one shared TaskQueue queue. No
 * priority is set here, so the queue's thread starts at TaskQueue.DEFAULT_PRIORITY unless a
 * priority was recorded for it some other way.
 */
package com.lanrilor.task;

import java.util.concurrent.Callable;

public class DefaultTaskQueue {

    private static final String queueName = "DefaultQueue";

    public static CallbackFuture<Boolean> post(Runnable r) {
        return TaskQueue.getInstance().post(queueName, r);
    }

    public static <T> CallbackFuture<T> submit(Callable<T> task) {
        return TaskQueue.getInstance().submit(queueName, task);
    }

    /**
     * A delay of zero or less runs the task without delay.
     */
    public static CallbackFuture<Boolean> postDelayed(Runnable r, long delayMillis) {
        return TaskQueue.getInstance().postDelayed(queueName, r, delayMillis);
    }

    public static <T> CallbackFuture<T> submitDelayed(Callable<T> task, long delayMillis) {
        return TaskQueue.getInstance().submitDelayed(queueName, task, delayMillis);
    }

    public static boolean cancel(Runnable r) {
        return TaskQueue.getInstance().cancel(queueName, r);
    }

    public static boolean cancel(Callable task) {
        return TaskQueue.getInstance().cancel(queueName, task);
    }
}
