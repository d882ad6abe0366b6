package com.lanrilor.serialexecutor;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A simple <code>java.util.concurrent.Executor</code> that serializes executions onto another
 * delegate <code>Executor</code>.
 *
 */
@SuppressLint("NewApi")
public class SerialExecutor implements Executor {
	protected final Deque<Runnable> tasks = new ArrayDeque<Runnable>();
	private final ReentrantLock lock = new ReentrantLock();
	private final Executor delegate;
	private Runnable active;

	/**
	 * Constructs a <code>SerialExecutor</code> that delegates to a supplied <code>Executor</code>
	 * to execute the tasks.
	 *
	 * @param executor
	 *            the <code>Executor</code> to delegate to
	 */
	public SerialExecutor(Executor executor) {
		delegate = executor;
	}

	@Override
	public void execute(final Runnable r) {
		lock.lock();
		try {
			// The wrapper calls scheduleNext in finally, so the chain continues even when r
			// throws. The queue holds wrappers, not the caller's Runnables.
			tasks.offer(new Runnable() {
				@Override
				public void run() {
					try {
						r.run();
					} finally {
						scheduleNext();
					}
				}
			});
			// The chain is started only when idle. Otherwise the running wrapper hands off when it
			// finishes, so at most one task is with the delegate at a time.
			if (active == null) {
				scheduleNext();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Hooks the next task up for execution on the delegate <code>Executor</code>.
	 */
	protected void scheduleNext() {
		lock.lock();
		try {
			// active becomes null when the queue is empty, which lets the next execute start the
			// chain again.
			if ((active = tasks.poll()) != null) {
				delegate.execute(active);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Empties the queue and returns its contents.
	 */
	public List<Runnable> drainTasks() {
		lock.lock();
		try {
			// Clearing active lets the next execute start at once, even while a task is still
			// running. That task will call scheduleNext when it ends.
			active = null;
			// The copy is taken before the finally clears the queue. It returns the wrappers in
			// queue order.
			return new ArrayList<Runnable>(tasks);
		} finally {
			tasks.clear();
			lock.unlock();
		}
	}
}
