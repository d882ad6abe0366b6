/*
 * Runs Runnables on WorkerThreads under one shared lock: execute hands a task to an idle thread,
 * starts a new thread while the pool is below maxPoolSize, or else adds it to the supplied queue.
 * A finished worker polls that queue for its next task and moves itself to idleThreads when the
 * queue is empty. After each work or wait cycle a worker calls pruneIdleThreads, which stops
 * threads idle past the keep-alive while the pool exceeds corePoolSize. Shutdown is unsupported.
 */
package com.jalvidor.common.concurrent;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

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
 * A simple thread pool executor that grows up to a maximum pool size and prunes idle threads
 * while it is above its core pool size.
 *
 * In addition, it is possible to specify the Queue used to queue the work (instead of a basic BlockingQueue).
 * @see TaskScheduler
 *
 */
public class BasicThreadPoolExecutor extends AbstractExecutorService {
    private static final String TAG = Logging.subTag("Concurrent");

    /**
     * Pruning never takes the pool below this count; no threads are created up front, so the pool
     * starts at zero.
     */
    private final int corePoolSize;
    private final int maxPoolSize;
    /**
     * Serves both as the idle limit for pruning and as the wait timeout of an idle worker, so idle
     * workers wake after about this long to run pruning.
     */
    private final long keepAliveNanos;
    /**
     * Ordering is whatever the given queue imposes; TaskScheduler passes a PriorityQueue.
     */
    private final Queue<Runnable> workQueue;
    private final Set<WorkerThread> idleThreads = new HashSet<>();
    private final Set<WorkerThread> busyThreads = new HashSet<>();
    /**
     * Guards the thread sets, the queue and the stats; workers reach it through pollTask,
     * returnToPool and pruneIdleThreads.
     */
    private final Object lock = new Object();

    public BasicThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, @NonNull TimeUnit unit,
            @NonNull Queue<Runnable> workQueue) {

        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveNanos = unit.toNanos(keepAliveTime);
        this.workQueue = workQueue;
    }

    @Override
    public String toString() {
        synchronized (lock) {
            return super.toString() + "[pool size = " + getPoolSize()
                    + ", active threads = " + busyThreads.size()
                    + ", queued tasks = " + workQueue.size()
                    + ", completed tasks = " + completedTasks
                    + ", largest pool size = " + largestPoolSize
                    + "]";
        }
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @NonNull @Override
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

    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return false;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        LogUtils.debug(TAG, "Thread pool request to execute: %s", command);

        synchronized (lock) {
            // Idle threads are preferred; a new thread appears only when none is idle and the pool
            // is below maxPoolSize.
            if (idleThreads.isEmpty()) {
                LogUtils.debug(TAG, "Thread pool no threads available");

                if (getPoolSize() < maxPoolSize) {
                    LogUtils.debug(TAG, "Thread pool hasn't reached max pool size, creating thread");

                    // assignTask starts the new thread, which runs the command at once.
                    WorkerThread thread = new WorkerThread();
                    thread.assignTask(command);
                    busyThreads.add(thread);
                } else {
                    LogUtils.debug(TAG, "Thread pool reached max pool size, queueing");

                    // Queued work waits for a worker to finish its task, e.g. with max 25 and 25
                    // busy threads the 26th task is queued.
                    workQueue.add(command);
                }
            } else {
                LogUtils.debug(TAG, "Thread pool using available thread");

                Iterator<WorkerThread> i = idleThreads.iterator();
                WorkerThread t = i.next();
                i.remove();
                t.assignTask(command);
                busyThreads.add(t);
            }

            // Update stats
            largestPoolSize = Math.max(largestPoolSize, busyThreads.size());
            completedTasks += 1;

            LogUtils.debug(TAG, "Thread pool available threads: %d, in use threads: %s", idleThreads.size(), busyThreads.size());
        }
    }

    @VisibleForTesting
    int getPoolSize() {
        return idleThreads.size() + busyThreads.size();
    }

    @VisibleForTesting
    int getQueueSize() {
        return workQueue.size();
    }

    /**
     * Worker side of the queue: a null result sends the worker back to idle.
     */
    private Runnable pollTask() {
        synchronized (lock) {
            return workQueue.poll();
        }
    }

    private void returnToPool(@NonNull WorkerThread thread) {
        synchronized (lock) {
            busyThreads.remove(thread);
            idleThreads.add(thread);
        }
    }

    /**
     * Runs on a worker thread after each loop cycle, so pruning happens only while some worker is
     * awake.
     */
    private void pruneIdleThreads() {
        synchronized (lock) {
            int poolSize = getPoolSize();

            if (poolSize > corePoolSize) {
                LogUtils.debug(TAG, "Thread pool above core pool size, pruning");

                Iterator<WorkerThread> i = idleThreads.iterator();

                while (i.hasNext()) {
                    WorkerThread t = i.next();

                    // E.g. with a 5 s keep-alive, a thread idle for 6 s is stopped and one idle
                    // for 4 s is kept.
                    if (System.nanoTime() - t.lastActiveNanos > keepAliveNanos) {
                        LogUtils.debug(TAG, "Thread '%s' shutting down", t);
                        t.requestStop();
                        // Removing it from idleThreads before it actually exits keeps execute from
                        // assigning it work.
                        i.remove();

                        // Stops as soon as the pool reaches core size, e.g. with pool 4 and core
                        // 2, at most two idle threads are stopped per call.
                        if (--poolSize <= corePoolSize) {
                            // We are now at or below our core size
                            break;
                        }
                    }
                }
            }
        }
    }

    private int threadCounter;
    // Stats to track
    private int completedTasks;
    private int largestPoolSize;

    /**
     * Each worker has its own lock and condition; task is the handoff slot between execute and
     * run, and a non-null task marks the thread busy.
     */
    private class WorkerThread extends Thread {
        final ReentrantLock workLock = new ReentrantLock();
        final Condition workAvailable = workLock.newCondition();
        long lastActiveNanos;
        Runnable task;
        boolean stopped;

        WorkerThread() {
            super("BoxerWorker-" + ++threadCounter);
        }

        void assignTask(Runnable task) {
            workLock.lock();
            try {
                if (this.task != null) {
                    throw new IllegalStateException("Thread is already in use");
                }
                this.task = task;

                if (isAlive()) {
                    // Just signal our thread
                    workAvailable.signal();
                } else {
                    // Thread is not yet started, do it now
                    start();
                }
            } finally {
                workLock.unlock();
            }
        }

        @Override
        public void run() {
            workLock.lock();
            try {
                while (!stopped) {
                    if (task != null) {
                        // Release work lock and do work
                        workLock.unlock();

                        LogUtils.debug(TAG, "Thread '%s' starting work", this);
                        // The work lock is released around task.run so assignTask and requestStop
                        // are not blocked by long work.
                        task.run();

                        workLock.lock();
                        lastActiveNanos = System.nanoTime();
                        // Takes the next queued task directly, so a busy thread keeps draining the
                        // queue without passing through idleThreads.
                        task = pollTask();

                        if (task == null) {
                            // No work, return to pool
                            LogUtils.debug(TAG, "Thread '%s' no more work, returning to pool", this);
                            returnToPool(this);
                        }
                    } else {
                        // No work to be done, wait
                        try {
                            // Times out after keepAliveNanos even with no signal, so the loop
                            // reaches pruneIdleThreads while idle.
                            workAvailable.awaitNanos(keepAliveNanos);
                        } catch (InterruptedException e) {
                            stopped = true;
                        }
                    }

                    // Release work lock to allow for housekeeping
                    workLock.unlock();
                    // Called with workLock released, so this thread never holds its own work lock
                    // while taking the pool lock here.
                    pruneIdleThreads();
                    workLock.lock();
                }
            } finally {
                workLock.unlock();
            }

            long delta = System.nanoTime() - lastActiveNanos;
            LogUtils.debug(TAG, "Thread '%s' stopping, last work %d seconds ago", this, TimeUnit.NANOSECONDS.toSeconds(delta));
        }

        /**
         * Sets the flag under workLock and signals so a waiting worker wakes at once and leaves
         * its loop.
         */
        void requestStop() {
            workLock.lock();
            try {
                stopped = true;
                workAvailable.signal();
            } finally {
                workLock.unlock();
            }
        }
    }
}
