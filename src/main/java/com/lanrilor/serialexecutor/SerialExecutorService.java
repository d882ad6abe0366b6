package com.lanrilor.serialexecutor;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A simple <code>java.util.concurrent.ExecutorService</code> that serializes task execution onto a
 * delegate <code>Executor</code>. Only <code>execute</code>, <code>shutdown</code>,
 * <code>shutdownNow</code>, <code>isShutdown</code>, <code>isTerminated</code>, and
 * <code>awaitTermination</code> are implemented.
 */
public class SerialExecutorService extends AbstractExecutorService {
	private final SerialExecutor serialExecutor;
	private boolean shutdownRequested = false;

	/**
	 * Construct a <code>SerialExecutorService</code> backed by a delegate <code>Executor</code>.
	 *
	 * @param executor
	 *            the <code>Executor</code> to delegate back to
	 */
	public SerialExecutorService(Executor executor) {
		this.serialExecutor = new SerialExecutor(executor);
	}

	@Override
	public void execute(Runnable command) {
		serialExecutor.execute(command);
	}

	@Override
	public void shutdown() {
		// Queued tasks are discarded. A task already running still finishes.
		shutdownRequested = true;
		serialExecutor.drainTasks();
	}

	@Override
	public List<Runnable> shutdownNow() {
		shutdownRequested = true;
		// The list holds SerialExecutor wrappers, not the Runnables originally passed to execute.
		return serialExecutor.drainTasks();
	}

	@Override
	public boolean isShutdown() {
		return shutdownRequested;
	}

	@Override
	public boolean isTerminated() {
		// As a practical simplification, assume the service terminates immediately after requesting
		// termination (since a delegate executor is used to do the actual execution).
		return shutdownRequested;
	}

	/**
	 * Wait for the executor to drain up until a timeout.
	 *
	 * @return true if the executor drained, false if it timed out
	 */
	@Override
	public boolean awaitTermination(long time, TimeUnit unit)
			throws InterruptedException {
		// Put a final task on the executor to drain the work queue, then wait on the Future for
		// completion.
		Future<?> task = submit(new Runnable() {
            @Override
            public void run() {
                serialExecutor.drainTasks();
            }
        });
		boolean success = false;
		try {
			// Completes only after every task queued ahead of the drain task has run. Tasks queued
			// behind it are discarded.
			task.get(time, unit);
			success = true;
		} catch (ExecutionException e) {
			// A failure in the drain task surfaces as InterruptedException, the only checked
			// exception this signature declares.
			throw new InterruptedException(
					"could not wait for termination task to finish");
		} catch (TimeoutException e) {
			// Timed out while waiting for the task to complete.
			success = false;
		}
		return success;
	}
}
