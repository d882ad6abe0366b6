package com.lanrilor.serialexecutor;

/**
 * A variation of <code>AsyncExecutorTask</code> that allows reporting task progress, similar to
 * {@code android.os.AsyncTask}
 *
 * @param <I>
 *            the type of the task input argument
 * @param <P>
 *            the type of the task progress argument
 * @param <T>
 *            the type of the task output value
 */
public abstract class AsyncProgressExecutorTask<I, P, T> extends
		AsyncExecutorTask<I, T> {

	protected void onProgressUpdate(P... values) {
	}

	/**
	 * Updates are dropped once the task is cancelled. Earlier ones still reach onProgressUpdate on
	 * the handler's thread after this method returns.
	 */
	protected final void publishProgress(final P... p) {
		if (isCancelled()) {
			return;
		}
		handler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(p);
            }
        });
	}
}
