/*
 * Keeps one TaskHandler per queue id, each on its own HandlerThread, and routes posts,
 * submissions, cancellations and priority changes to it. A thread is created lazily on the first
 * post or submit for an id; cancel, isNotQueued and setPriority never create one. A reaper thread
 * runs this object every minute and quits queues that have been idle for over a minute and have no
 * queued messages. The maps are only read or changed while holding the singleton's lock.
 */
package com.lanrilor.task;

import android.os.Handler;
import android.os.HandlerThread;

import com.lanrilor.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * This class is a central place for submitting tasks to named queues.
 * Each queue runs on its own thread, which is cleaned up once it has been idle
 * for a certain time.
 * A queue is identified by the object passed to post() or submit().
 */
public class TaskQueue implements Runnable, Thread.UncaughtExceptionHandler {

    /**
     * The reaper checks only once per REAPER_INTERVAL_MILLIS, so an idle queue can outlive this
     * timeout by up to one interval.
     */
    public static final int IDLE_TIMEOUT_MILLIS = 60 * 1000;
    public static final int DEFAULT_PRIORITY = 1;
    private static final String TAG = TaskQueue.class.getSimpleName();
    private static final long REAPER_INTERVAL_MILLIS = 60 * 1000;
    private static TaskQueue INSTANCE = new TaskQueue();
    private final HashMap<Object, TaskHandler> handlers = new HashMap<>();
    private final HashMap<Object, Integer> priorities = new HashMap<>();
    private final Handler reaperHandler;

    private TaskQueue() {
        HandlerThread reaperThread = new HandlerThread("QReaper", DEFAULT_PRIORITY);
        reaperThread.start();
        reaperHandler = new Handler(reaperThread.getLooper());
        reaperHandler.postDelayed(this, REAPER_INTERVAL_MILLIS);
    }

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public CallbackFuture<Boolean> post(Object queueId, Runnable runnable) {
        // A delay of -1 takes TaskHandler's immediate path, because only positive delays are sent
        // as delayed messages.
        return postDelayed(queueId, runnable, -1);
    }

    public <T> CallbackFuture<T> submit(Object queueId, Callable<T> callable) {
        return submitDelayed(queueId, callable, -1);
    }

    public synchronized CallbackFuture<Boolean> postDelayed(Object queueId, Runnable runnable, long delayMillis) {
        TaskHandler handler = getOrCreateHandler(queueId, true);
        return handler.post(runnable, delayMillis);
    }

    public synchronized <T> CallbackFuture<T> submitDelayed(Object queueId, Callable<T> callable, long delayMillis) {
        TaskHandler handler = getOrCreateHandler(queueId, true);
        return handler.submit(callable, delayMillis);
    }

    private boolean cancelTask(Object queueId, Object task) {
        // create is false, so cancelling on a queue that has no thread returns false without
        // starting one.
        TaskHandler handler = getOrCreateHandler(queueId, false);
        return handler != null ? handler.cancel(task) : false;
    }

    public synchronized TaskQueue quit(Object queueId, boolean safely) {
        TaskHandler handler = handlers.get(queueId);
        if (handler != null && handler.quit2(safely)) {
            // The entry is removed only if the thread actually quit; a refused safe quit leaves
            // the queue usable.
            handlers.remove(queueId);
        }
        return this;
    }

    /**
     * Set the priority of the queue; it is also applied to the queue's thread if already running
     */
    public synchronized TaskQueue setPriority(Object queueId, int priority) {
        // The priority is stored even when no thread exists, so getOrCreateHandler applies it when
        // the queue's thread is first created.
        priorities.put(queueId, priority);
        TaskHandler handler = getOrCreateHandler(queueId, false);
        if (handler != null) {
            handler.setPriority(priority);
        }
        return this;
    }

    public synchronized boolean cancel(Object queueId, Runnable r) {
        return cancelTask(queueId, r);
    }

    public synchronized boolean cancel(Object queueId, Callable c) {
        return cancelTask(queueId, c);
    }

    public boolean isNotQueued(Object queueId, Runnable runnable) {
        return isNotQueued(queueId, (Object) runnable);
    }

    public boolean isNotQueued(Object queueId, Callable callable) {
        return isNotQueued(queueId, (Object) callable);
    }

    private boolean isNotQueued(Object queueId, Object task) {
        TaskHandler handler = getOrCreateHandler(queueId, false);
        // A queue with no thread has nothing pending, so every task counts as not queued.
        return handler == null || handler.isNotPending(task);
    }

    private synchronized TaskHandler getOrCreateHandler(Object queueId, boolean create) {
        TaskHandler handler = handlers.get(queueId);
        if (handler == null && create) {
            Integer priority = priorities.get(queueId);
            if (priority == null) {
                priority = DEFAULT_PRIORITY;
            }
            // The thread is named Q- plus the id's string form. Its priority is the one stored by
            // setPriority, or DEFAULT_PRIORITY if none was stored.
            HandlerThread t = new HandlerThread("Q-" + queueId, priority);
            t.setUncaughtExceptionHandler(TaskQueue.this);
            t.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the new Handler is bound to that thread.
            handler = new TaskHandler(new Handler(t.getLooper()));
            handlers.put(queueId, handler);
        }
        return handler;
    }

    @Override
    public synchronized void run() {
        // Iterates over a copy of the ids because entries are removed from handlers inside the
        // loop.
        Set<Object> queueIds = new HashSet<>(handlers.keySet());
        long now = System.currentTimeMillis();
        for (Object id : queueIds) {
            TaskHandler handler = handlers.get(id);
            if (handler != null && (now - handler.lastActiveMillis) > IDLE_TIMEOUT_MILLIS) {
                Logger.debug(TAG, "attempting to quit task queue handler " + id + " after timeout");
                if (handler.quit2(true)) {
                    Logger.debug(TAG, "removing queue after quit safely success for task queue handler " + id);
                    handlers.remove(id);
                }
            }
        }
        // Reposting at the end makes the reaper repeat once per interval.
        reaperHandler.postDelayed(this, REAPER_INTERVAL_MILLIS);
    }

    public synchronized void quitAll() {
        Iterator<Map.Entry<Object, TaskHandler>> it = handlers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Object, TaskHandler> entry = it.next();
            // quit2(false) quits every queue's thread even if it still has queued messages, so
            // that work is dropped.
            entry.getValue().quit2(false);
            it.remove();
        }
        // Clearing priorities means queues created later use DEFAULT_PRIORITY. This holds even for
        // a queue such as BackgroundTaskQueue's, whose static initializer does not run again.
        priorities.clear();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error(TAG, "uncaught exception in task queue " + thread.getName(), throwable);
    }
}
