/*
 * Queues ITask objects and runs them either one at a time in queue order on a single-thread
 * executor, or immediately on a cached pool through executeNow. Each run calls execute, notifies
 * the weakly held listener when the task has a non-empty key, and then calls onResult. currentTask
 * is the idle flag: startIfIdle starts the chain only when it is null, and each serial run
 * schedules the next poll, which sets it back to null once the queue is empty.
 */
package com.lanrilor.core.task;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class TaskProcessor
{
    /**
     * Weak, so the processor does not keep the listener alive; once the listener is collected,
     * notifications are skipped.
     */
    private WeakReference<OnTaskCompleteListener> listenerRef;
    private ITask currentTask;

    /*
    Used for processing tasks one after another.
     */
    private ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    /*
    Used for processing tasks immediately/instantly.
     */
    private ExecutorService parallelExecutor = Executors.newCachedThreadPool();

    private final Object lock = new Object();
    /**
     * Holds at most 16 tasks; addFirst and add throw IllegalStateException when it is full, while
     * offer returns false and drops the task.
     */
    private BlockingDeque<ITask> taskQueue = new LinkedBlockingDeque<>(16);

    public void addTaskFirst(ITask task) {
        if (task != null)
            taskQueue.addFirst(task);
    }

    public void addTaskLast(ITask task) {
        if (task != null)
            taskQueue.add(task);
    }

    public void moveToFront(ITask task) {
        if (task != null) {
            // remove drops the first equal entry if there is one; a task that was not queued is
            // simply inserted.
            taskQueue.remove(task);
            taskQueue.addFirst(task);
        }
    }

    public void moveToBack(ITask task) {
        if (task != null) {
            taskQueue.remove(task);
            taskQueue.add(task);
        }
    }

    public void startIfIdle() {
        if (currentTask == null)
            runNextTask();
    }

    public void enqueue(ITask task) {
        // A null task makes offer throw NullPointerException, whereas addTaskFirst and addTaskLast
        // skip null.
        taskQueue.offer(task);
        startIfIdle();
    }

    private void runNextTask() {
        currentTask = taskQueue.poll();
        if (currentTask != null) {
            //To make it serial processor.
            serialExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    runTask(currentTask);
                    // Polling the next task from inside the serial runnable keeps tasks running
                    // strictly one after another.
                    runNextTask();
                }
            });
        }
    }

    public void executeNow(final ITask task) {
        parallelExecutor.submit(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    private void runTask(ITask task) {
        TaskResult result = task.execute();
        String key = task.getTaskKey();

        // A task with a null or empty key still runs and gets onResult, but the listener is not
        // told.
        if (!TextUtils.isEmpty(key))
            notifyListener(key, result);
        task.onResult(result);
    }

    public void clearListener(OnTaskCompleteListener listener) {
        if (listenerRef != null)
            listenerRef.clear();
    }

    @VisibleForTesting
    public ITask peekFirstTask() {
        return taskQueue.peekFirst();
    }

    @VisibleForTesting
    public ITask peekLastTask() {
        return taskQueue.peekLast();
    }

    public void setListener(OnTaskCompleteListener listener)  {
        listenerRef = new WeakReference<>(listener);
    }

    public void notifyListener(String key, TaskResult result) {
        synchronized (lock) {
            if (listenerRef != null && listenerRef.get() != null)
                listenerRef.get().onTaskComplete(key, result);
        }
    }

}
