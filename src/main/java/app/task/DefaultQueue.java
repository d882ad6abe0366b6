package app.task;

import java.util.concurrent.Callable;

/**
 * Queue named "DefaultQueue" for general purpose tasks, see {@link TaskScheduler}.
 */
@SuppressWarnings("unused")
public class DefaultQueue {

    /**
     * Name of the default queue.
     */
    public final static String QUEUE_NAME = "DefaultQueue";

    /**
     * Attempt to cancel a runnable.
     *
     * @param runnable the runnable to cancel
     * @return the scheduler's result for the cancellation
     */
    public static boolean cancelRunnable(Runnable runnable) {
        return TaskScheduler.getInstance().cancel(QUEUE_NAME, runnable);
    }

    /**
     * Attempt to cancel a callable.
     *
     * @param callable the callable to cancel
     * @return the scheduler's result for the cancellation
     */
    public static boolean cancelCallable(Callable callable) {
        return TaskScheduler.getInstance().cancelCallable(QUEUE_NAME, callable);
    }

    /**
     * Enqueue a runnable on the default queue.
     *
     * @param runnable the work to enqueue
     * @return an object which may be used to cancel, attach callbacks, or
     * test the status of the task.
     */
    public static CallbackFuture<Boolean> enqueueRunnable(Runnable runnable) {
        return TaskScheduler.getInstance().post(QUEUE_NAME, runnable);
    }

    /**
     * Enqueue a callable on the default queue.
     *
     * @param callable the work to enqueue
     * @return an object which may be used to cancel, attach callbacks, or
     * test the status of the task.
     */
    public static <T> CallbackFuture<T> enqueueCallable(Callable<T> callable) {
        return TaskScheduler.getInstance().submit(QUEUE_NAME, callable);
    }

    /**
     * Enqueue a delayed runnable on the default queue.
     *
     * @param runnable the work to enqueue
     * @param delay    in milliseconds
     * @return an object which may be used to cancel, attach callbacks, or
     * test the status of the task.
     */
    public static CallbackFuture<Boolean> enqueueDelayedRunnable(
            Runnable runnable, long delay) {
        return TaskScheduler.getInstance().postDelayed(
                QUEUE_NAME, runnable, delay);
    }

    /**
     * Enqueue a delayed callable on the default queue.
     *
     * @param callable the work to enqueue
     * @param delay    in milliseconds
     * @return an object which may be used to cancel, attach callbacks, or
     * test the status of the task.
     */
    public static <T> CallbackFuture<T> enqueueDelayedCallable(
            Callable<T> callable, long delay) {
        return TaskScheduler.getInstance().submitDelayed(
                QUEUE_NAME, callable, delay);
    }
}
