package app.archive;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Helper to support work queueing and cancellation.
 */
public class HandlerTaskQueue
{
    public final Handler handler;

    /**
     * This holds tasks that were enqueued and have not yet run or been cancelled.
     */
    public final LinkedList<PendingTask> pendingTasks = new LinkedList<>();

    public HandlerTaskQueue(final Handler handler)
    {
        this.handler = handler;
    }

    public void removeCallback(final Runnable task)
    {
        handler.removeCallbacks(task);
    }

    /**
     * Add task to the pending queue and post it to the handler.
     *
     * @param task - the task to queue.
     */
    public void enqueue(final Runnable task)
    {
        // The wrapper removes itself from pendingTasks when it runs or is cancelled.
        final PendingTask runnable = new PendingTask(task);
        pendingTasks.add(runnable);
        postNow(runnable);
    }

    /**
     * Tasks posted here are not tracked, so cancelAll and cancelTask cannot remove them.
     */
    public void postNow(final Runnable task)
    {
        handler.post(task);
    }

    public void cancelAll()
    {
        // This iterates over a copy because cancel removes entries from pendingTasks.
        for (final PendingTask task : new ArrayList<>(pendingTasks))
        {
            task.cancel();
        }
    }

    /**
     * Cancel a pending task without canceling all pending tasks.
     *
     * @param task - the task to cancel.
     */
    public void cancelTask(final Runnable task)
    {
        PendingTask pendingTask = null;
        for (final PendingTask candidate : pendingTasks)
        {
            // Matching is by identity and stops at the first hit. If the same runnable is enqueued
            // twice, only the earliest copy is cancelled.
            if (PendingTask.unwrap(candidate) == task)
            {
                pendingTask = candidate;
                break;
            }
        }

        if (pendingTask != null)
        {
            pendingTask.cancel();
        }
    }

    public class PendingTask implements Runnable
    {
        public final Runnable wrappedTask;

        public PendingTask(final Runnable runnable)
        {
            wrappedTask = runnable;
        }

        @Override
        public void run()
        {
            // The task is removed before the wrapped task runs, so it is gone even if the wrapped
            // task throws.
            pendingTasks.remove(this);
            wrappedTask.run();
        }

        public static Runnable unwrap(final PendingTask pendingTask)
        {
            return pendingTask.wrappedTask;
        }

        public void cancel()
        {
            pendingTasks.remove(this);

            // The wrapper is what was posted, so it is the callback that must be removed.
            removeCallback(this);
        }
    }
}
