package concurrency;

import annotation2.Keep;
import annotation2.NonNull;
import com.lanrilor.executor.priority.PriorityRunnableTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wraps an executor and skips a task when an equal task is already waiting in its queue
 */
public class DedupExecutor {
    private static final int MAX_POOL_SIZE = 10;
    private static final long KEEP_ALIVE_SECONDS = 30;

    /**
     * Static, so each new instance built by the no-argument constructor overwrites it. It is 0 on
     * a single processor.
     */
    @Keep
    private static int poolSize;

    @Keep
    private final @NonNull
    ThreadPoolExecutor executor;

    public DedupExecutor() {
        // Half of the available processors
        poolSize = Runtime.getRuntime().availableProcessors() / 2;

        // Unbounded, so ThreadPoolExecutor queues tasks rather than adding threads past the core
        // size. Queued tasks must be Comparable.
        final BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<>();

        executor = new ThreadPoolExecutor(
                poolSize,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);

        // Core threads also exit after 30 idle seconds.
        executor.allowCoreThreadTimeOut(true);
    }

    @Keep
    public DedupExecutor(@NonNull ThreadPoolExecutor executor){
        this.executor = executor;
    }

    /**
     * Synchronized so two equal tasks cannot both pass the check. A task already running is no
     * longer queued and is not matched.
     */
    public synchronized void executeUnique(@NonNull PriorityRunnableTask task){
        /* Scans the whole queue for an equal task before executing this one. */
        if (!executor.getQueue().contains(task)) {
            executor.execute(task);
        }
    }
}
