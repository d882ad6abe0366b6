package concurrency;

import annotation2.Keep;
import annotation2.NonNull;
import logging.Logger;
import com.jalvidor.common.logging.LogTags;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A simple thread pool executor without rejection policies: once the maximum pool size
 * is reached, further tasks are queued. Each step is logged.
 */
public class WorkerThreadPool extends AbstractExecutorService {

    private static final String TAG = LogTags.prefixTag("Concurrent");

    /**
     * Tasks wait here only when every worker is busy and the pool is at maxPoolSize. Busy workers
     * drain it after each task; idle workers never poll it.
     */
    private final Queue<Runnable> workQueue;
    /**
     * Each worker is in exactly one of idleThreads or busyThreads. Both sets are changed only
     * under lock.
     */
    private final Set<Worker> idleThreads = new HashSet<>();
    private final Set<Worker> busyThreads = new HashSet<>();

    private final Object lock = new Object();

    private final int corePoolSize;
    private final int maxPoolSize;

    /**
     * Duration for a thread to be idle before it is retired
     */
    private final long keepAliveNanos;

    /**
     * Used for numbering threads
     */
    private int workerCount;

    /**
     * Incremented on every execute call, whether the task is handed to a worker or queued.
     */
    private int completedTaskCount;
    /**
     * Peak size of busyThreads observed at the end of an execute call.
     */
    private int largestPoolSize;

    /**
     * Create a new thread pool
     *
     * @param corePoolSize      number of threads that are kept when idle threads are pruned
     * @param maxPoolSize       maximum number of threads that can be created. Any additional
     *                          requests are queued.
     * @param keepAliveTime     the length of time to wait before retiring idle threads
     * @param unit              the time units for the keepAliveTime
     * @param workQueue         the queue to use for holding tasks before they are executed
     */
    public WorkerThreadPool(final int corePoolSize, final int maxPoolSize, final long keepAliveTime,
                           @NonNull final TimeUnit unit, @NonNull final Queue<Runnable> workQueue) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        // toNanos saturates at Long.MAX_VALUE for huge values. The same value is also each
        // worker's idle wait timeout.
        this.keepAliveNanos = unit.toNanos(keepAliveTime);
        this.workQueue = workQueue;
    }

    /**
     * The pool cannot be shut down. Workers end only when pruned or interrupted.
     */
    @Override
    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    /**
     * Returns false at once without waiting.
     */
    @Override
    public boolean awaitTermination(final long timeout, @NonNull final TimeUnit unit) throws InterruptedException {
        return false;
    }

    /**
     * Execute the provided runnable as soon as possible.
     * It will be queued if needed.
     *
     * @param command The command to execute
     */
    @Override
    public void execute(@NonNull final Runnable command) {
        Logger.debug(TAG, "Thread pool request to execute: %s", command);

        // Creating a Worker updates workerCount, which is only touched here under lock. A worker's
        // own lock is taken while this one is held.
        synchronized (lock) {
            /*
             * Either hand the command to an idle thread, create a new thread or queue the command.
             */
            if (idleThreads.isEmpty()) {
                Logger.debug(TAG, "Thread pool no threads available");
                // Threads are created only when none is idle, so the pool grows to maxPoolSize
                // before anything is queued.
                if (getPoolSize() < maxPoolSize) {
                    Logger.debug(TAG, "Thread pool hasn't reached max pool size, creating thread");
                    final Worker worker = new Worker();
                    worker.assignTask(command);
                    busyThreads.add(worker);
                } else {
                    Logger.debug(TAG, "Thread pool reached max pool size, queueing");

                    workQueue.add(command);
                }
            } else {
                Logger.debug(TAG, "Thread pool using available thread");
                // Any idle worker will do. HashSet iteration order is unspecified.
                final Iterator<Worker> iterator = idleThreads.iterator();

                final Worker worker = iterator.next();
                iterator.remove();
                worker.assignTask(command);
                busyThreads.add(worker);
            }

            largestPoolSize = Math.max(largestPoolSize, busyThreads.size());
            completedTaskCount++;

            Logger.debug(TAG, "Thread pool available threads: %d, in use threads: %s", idleThreads.size(), busyThreads.size());
        }
    }

    /**
     * Returns an approximate number of threads that are actively executing tasks.
     *
     * @return the number of threads
     */
    @Keep
    public int getBusyThreadCount() {
        return busyThreads.size();
    }

    /**
     * Returns the approximate number of threads in this pool. This includes
     * threads that are idle, so the value may be greater than {@link #getBusyThreadCount()}. Workers
     * are created and destroyed on demand.
     *
     * @return the number of threads
     */
    @Keep
    public int getPoolSize() {
        return idleThreads.size() + busyThreads.size();
    }

    /**
     * Returns the approximate number of tasks that are queued for execution.
     */
    @Keep
    public int getQueueSize() {
        return workQueue.size();
    }

    /**
     * Return a string representation of this executor that includes the
     * thread pool size, active threads, queued tasks and its counters.
     */
    @Override
    public String toString() {
        synchronized (lock) {
            return super.toString() +
                    "[pool size = " + getPoolSize() +
                    ", active threads = " + busyThreads.size() +
                    ", queued tasks = " + workQueue.size() +
                    ", completed tasks = " + completedTaskCount +
                    ", largest pool size = " + largestPoolSize +
                    "]";
        }
    }

    private Runnable pollTask() {
        synchronized (lock) {
            return workQueue.poll();
        }
    }

    /**
     * Stops idle workers whose last task ended more than keepAliveNanos ago, never going below
     * corePoolSize. With core 2 and a pool of 5 including four stale idle workers, three are
     * stopped.
     */
    private void pruneIdleThreads() {
        synchronized (lock) {
            int threadsRequired = getPoolSize();
            if (threadsRequired > corePoolSize) {
                Logger.debug(TAG, "Thread pool above core pool size, pruning");

                /*
                 * Concurrent modification means we can't just use a for loop so
                 * must use the iterator
                 */
                final Iterator<Worker> iterator = idleThreads.iterator();
                while (iterator.hasNext()) {
                    final Worker thread = iterator.next();

                    // Subtracting nanoTime values stays correct across numeric overflow. Every
                    // idle worker has lastActiveNanos set, because it only joins idleThreads after
                    // finishing a task.
                    if ((System.nanoTime() - thread.lastActiveNanos) > keepAliveNanos) {
                        Logger.debug(TAG, "Thread '%s' shutting down", thread);
                        thread.requestStop();
                        // Removing it from idleThreads keeps execute from handing work to a
                        // stopped worker.
                        iterator.remove();
                        threadsRequired--;

                        /*
                         * If that was the last removed thread then the pruning is complete
                         */
                        if (threadsRequired <= corePoolSize) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private void returnToIdle(@NonNull final Worker thread) {
        synchronized (lock) {
            busyThreads.remove(thread);
            idleThreads.add(thread);
        }
    }

    /**
     * Runs its assigned task, then keeps taking tasks from workQueue until it is empty, then waits
     * idle. Inside this class, lock means the worker's own ReentrantLock, not the pool's lock.
     */
    private class Worker extends Thread {
        private final ReentrantLock lock = new ReentrantLock();
        private final Condition workAvailable = lock.newCondition();

        private Runnable currentTask;
        private long lastActiveNanos;
        private boolean stopped;

        Worker() {
            super("PoolWorker-" + (workerCount + 1));
            workerCount ++;
        }

        private void assignTask(Runnable task) {
            lock.lock();
            try {
                // Tasks go only to new workers or ones taken from idleThreads, which have no
                // current task.
                if (currentTask != null) {
                    throw new IllegalStateException("Thread is already in use");
                }

                currentTask = task;

                // The first assignment starts the thread; later ones wake it from awaitNanos.
                // Condition requires lock to be held when signalling.
                if (this.isAlive()) {
                    workAvailable.signal();
                } else {
                    start();
                }
            } finally {
                lock.unlock();
            }
        }

        void requestStop() {
            lock.lock();
            try {
                stopped = true;
                workAvailable.signal();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void run() {
            lock.lock();
            try {
                while (!stopped) {
                    if (currentTask != null) {
                        // Released while the task runs so assignTask and requestStop are not
                        // blocked for its duration.
                        lock.unlock();
                        Logger.debug(TAG, "Thread '%s' starting work", this);
                        currentTask.run();
                        lock.lock();

                        // Pruning measures idle time from this stamp.
                        lastActiveNanos = System.nanoTime();

                        // The next queued task is taken directly, keeping this worker busy. Only
                        // an empty queue moves it to idle.
                        currentTask = pollTask();
                        if (currentTask == null) {
                            Logger.debug(TAG, "Thread '%s' no more work, returning to pool", this);
                            returnToIdle(this);
                        }
                    } else {
                        // awaitNanos also returns on a spurious wakeup or signal, so the loop
                        // re-checks stopped and currentTask.
                        try {
                            /*
                             * Wait for new work or until the keep-alive time has passed.
                             */
                            workAvailable.awaitNanos(keepAliveNanos);
                        } catch (final InterruptedException e) {
                            // Interruption ends the worker loop.
                            stopped = true;
                        }
                    }
                    // The own lock is released before pruning, which takes the pool lock and may
                    // lock other workers through requestStop. Pruning runs after every task and
                    // every wait.
                    lock.unlock();
                    pruneIdleThreads();
                    lock.lock();
                }
            } finally {
                lock.unlock();
            }

            Logger.debug(TAG, "Thread '%s' stopping, last work %d seconds ago", this,
                    TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - lastActiveNanos));
        }
    }
}
