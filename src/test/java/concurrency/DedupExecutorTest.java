/*
 * Checks a deduplicating wrapper around a one-thread pool whose queue orders work by priority. A
 * latch-blocked first task holds the only worker, so the next three submissions wait in the queue.
 * Releasing the latch lets them drain, and the recorded names show which tasks were queued and in
 * what order.
 */
package concurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.executor.priority.PriorityRunnableTask.EnumPriorityRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Background work queued at most once while an equal task still waits, then run by priority. */
public class DedupExecutorTest {
    /**
     * Tasks add to this list on the pool's worker thread and the test thread reads it, so the list
     * is synchronized.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    private PriorityRunnableTask task(String name, EnumPriorityRunnable priority) {
        return new PriorityRunnableTask(priority) {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @Test
    public void anEqualWaitingTaskIsNotQueuedTwice() throws Exception {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>());
        CountDownLatch release = new CountDownLatch(1);
        // No thread exists yet, so this plain Runnable becomes the new worker's first task and
        // never enters the priority queue. It must come before any executeUnique call, or the
        // worker would not be blocked yet.
        pool.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        DedupExecutor executor = new DedupExecutor(pool);
        executor.executeUnique(task("cleanup", EnumPriorityRunnable.LOWEST));
        executor.executeUnique(task("sync", EnumPriorityRunnable.BACKGROUND_WORKER));
        // This task has the same priority as "sync" and is sent while "sync" still waits. The
        // expected list has no "sync again".
        executor.executeUnique(task("sync again", EnumPriorityRunnable.BACKGROUND_WORKER));
        release.countDown();
        pool.shutdown();
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        // BACKGROUND_WORKER runs before LOWEST, even though cleanup was queued first.
        assertEquals(Arrays.asList("sync", "cleanup"), ran);
    }
}
