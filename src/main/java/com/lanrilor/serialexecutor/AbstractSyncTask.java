package com.lanrilor.serialexecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A variation of {@code AsyncExecutorTask} that executes tasks serially using a shared
 * {@code ExecutorService}. Subclasses must implement {@code doInBackground}.
 *
 * @param <S>
 *            the type of the argument to the task
 * @param <T>
 *            the type of the result of the task
 */
public abstract class AbstractSyncTask<S, T> extends AsyncExecutorTask<S, T> {
	/**
	 * One static serial service is shared by every subclass. All sync tasks, even of different
	 * types, run one at a time in submit order on a cached pool.
	 */
	private static final ExecutorService syncExecutor = new SerialExecutorService(
			Executors.newCachedThreadPool());

	/**
	 * Executes the task serially on a shared {@code ExecutorService}
	 *
	 * @return a future representing the future with the task's result
	 */
	@Override
	public final Future<T> executeAsync() {
		// final stops a subclass from routing executeAsync away from the serial executor.
		return super.executeOn(syncExecutor);
	}
}
