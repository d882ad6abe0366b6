package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short tasks off the calling thread (settings updates, policy checks). Threads are made as
 * needed and kept for a while for the next task.
 */
public final class BackgroundExecutor {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final ThreadFactory THREAD_FACTORY = runnable -> {
        Thread thread = new Thread(runnable, "BackgroundExecutor-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);

    private BackgroundExecutor() {
    }

    /** Runs {@code task} on a background thread. */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
