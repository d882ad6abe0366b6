package app.async;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SerialExecutor buffers the incoming work and schedules it to the delegate {@link Executor} that will take care of the
 * actual work.
 */
@SuppressLint("NewApi")
public class SerialExecutor implements Executor {

    /**
     * the calling-thread queue containing all subsequent works.
     * scheduling is done in serial by having a single-threaded access to this queue.
     */
    public final Deque<Runnable> tasks = new ArrayDeque<>();

    /**
     * the delegate executor that runs the queued works, one at a time.
     */
    public final Executor executor;
    public final ReentrantLock l = new ReentrantLock();

    // guarded by the lock
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public List<Runnable> drainTasks() {
        l.lock();
        try {
            active = null;
            return new ArrayList<>(tasks);
        } finally {
            tasks.clear();
            l.unlock();
        }
    }

    public final void runAndScheduleNext(Runnable r) {
        try {
            r.run();
        } finally {
            scheduleNext();
        }
    }

    public void scheduleNext() {
        l.lock();
        try {
            active = tasks.poll();
            if (active != null) {
                executor.execute(active);
            }
        } finally {
            l.unlock();
        }
    }

   @Override
    public void execute(final Runnable r) {
        l.lock();
        try {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    runAndScheduleNext(r);
                }
            });
            if (active == null) {
                scheduleNext();
            }
        } finally {
            l.unlock();
        }
    }
}
