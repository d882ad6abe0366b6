package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Queue named "NetworkQueue" for network tasks, see {@link TaskScheduler}.
 */
@SuppressWarnings("unused")
public class NetworkQueue {

    /**
     * Name of the queue.
     */
    public final static String QUEUE_NAME = "NetworkQueue";

    // static constructor.
    static {
        TaskScheduler.getInstance().setPriority(QUEUE_NAME, 10);
    }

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
     * Enqueue a runnable on the network queue.
     *
     * @param runnable the work to enqueue
     * @return an object which may be used to cancel or test the status of
     * the task.
     */
    public static Future<?> enqueueRunnable(Runnable runnable) {
        return TaskScheduler.getInstance().post(QUEUE_NAME, runnable);
    }

    /**
     * Enqueue a callable on the network queue.
     *
     * @param callable the work to enqueue
     * @return an object which may be used to cancel or test the status of
     * the task.
     */
    @SuppressWarnings("unused")
    public static <T> Future<T> enqueueCallable(Callable<T> callable) {
        return TaskScheduler.getInstance().submit(QUEUE_NAME, callable);
    }

    /**
     * Enqueue a delayed runnable on the network queue.
     *
     * @param runnable the work to enqueue
     * @param delay    in milliseconds
     * @return an object which may be used to cancel or test the status of
     * the task.
     */
    @SuppressWarnings("unused")
    public static Future<?> enqueueDelayedRunnable(
            Runnable runnable, long delay) {
        return TaskScheduler.getInstance().postDelayed(
                QUEUE_NAME, runnable, delay);
    }

    /**
     * Enqueue a delayed callable on the network queue.
     *
     * @param callable the work to enqueue
     * @param delay    in milliseconds
     * @return an object which may be used to cancel or test the status of
     * the task.
     */
    @SuppressWarnings("unused")
    public static <T> Future<T> enqueueDelayedCallable(
            Callable<T> callable, long delay) {
        return TaskScheduler.getInstance().submitDelayed(
                QUEUE_NAME, callable, delay);
    }
}
