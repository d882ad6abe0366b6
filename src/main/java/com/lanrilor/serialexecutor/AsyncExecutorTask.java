package com.lanrilor.serialexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An alternative to {@code android.os.AsyncTask} that uses an ExecutorService instead. Like its
 * {@code AsyncTask} namesake, subclasses should implement the doInBackground function (which is
 * called on the background thread). onPreExecute and onPostExecute can be overridden to change
 * behavior before and after execution.
 *
 * @param <S>
 *            the type of the argument to the task
 * @param <T>
 *            the type of the result of the task
 */
public abstract class AsyncExecutorTask<S, T> implements Callable<T> {
    private static final String className = AsyncExecutorTask.class.getSimpleName();

    /**
     * Threads are named AsyncExecutorTask-1, AsyncExecutorTask-2 and so on. The counter is atomic,
     * so names stay unique when threads are created concurrently.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicLong counter = new AtomicLong();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, AsyncExecutorTask.class.getSimpleName() + "-"
                    + counter.incrementAndGet());
        }
    };

    /**
     * A cached pool runs tasks in parallel and reuses idle threads. Use AbstractSyncTask when
     * ordering matters.
     */
    public static final ExecutorService defaultExecutor = Executors
            .newCachedThreadPool(threadFactory);

    /**
     * The <code>Handler</code> used to post tasks to the Main thread.
     */
    protected final Handler handler;

    /**
     * Holds only the most recent submission. Running the same instance again replaces it, so
     * cancel, get, isDone and isCancelled refer to the latest run. Before any execute these throw
     * NullPointerException.
     */
    private Future<T> future;

    /**
     * A sentinel compared by reference in call(), marking a run with no arguments.
     */
    private static final Object[] emptyArgs = new Object[0];
    /**
     * One entry per submission, so a single instance can be queued several times. Each call()
     * takes the oldest pending arguments.
     */
    private ConcurrentLinkedQueue<S[]> pendingArgs = new ConcurrentLinkedQueue<S[]>();

    /**
     * Constructs an AyncExecutorTask using the main thread looper.
     */
    public AsyncExecutorTask() {
        // Hooks are posted to the main looper, so they run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Constructs an AyncExecutorTask that uses the given the <code>Handler</code> to
     * post tasks to the main thread.
     *
     * @param handler
     *            The handler to use.
     */
    public AsyncExecutorTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final T call() throws Exception {
        // A raw poll. Its order matches submission order only if the executor starts the runs in
        // that order.
        @SuppressWarnings("unchecked")
        final S[] args = pendingArgs.poll();
        // doInBackground must not start until onPreExecute has returned. The finally releases the
        // latch even if onPreExecute throws. call() must never run on the handler's own thread, or
        // await blocks forever because the posted runnable cannot run.
        final CountDownLatch latch = new CountDownLatch(1);
        // Wait on latch so we don't execute on the background thread until
        // onPreExecute is done on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onPreExecute();
                } finally {
                    latch.countDown();
                }
            }
        });
        latch.await();
        @SuppressWarnings("rawtypes")
        final T result = doInBackground(args == emptyArgs ? null : args);
        // onPostExecute is posted, not awaited, so call() and the Future may complete before it
        // runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
        return result;
    }

    /**
     * Override this method to do work after the background execution has finished. Executes on the
     * Main thread.
     *
     * @param result
     *            the value returned by doInBackground;
     */
    protected void onPostExecute(T result) {
    }

    /**
     * Override this method to do work before the background execution begins. Executes on the Main
     * thread.
     */
    protected void onPreExecute() {
    }

    /**
     * Executes the task on the specified ExecutorService.
     *
     * @param executor
     *            - the ExecutorService to execute the task
     * @return a future representing the future with the task's result
     */
    public Future<T> executeOn(ExecutorService executor) {
        // Unchecked cast of the shared Object[] sentinel. It is never handed to doInBackground,
        // because call() swaps it for null.
        return executeOnWithArgs(executor, (S[]) emptyArgs);
    }

    /**
     * Executes the task on the specified ExecutorService.
     *
     * @param executor
     *            the {@code ExecutorService} to execute the task
     * @param args
     *            the arguments to the task
     * @return a future representing the future with the task's result
     */
    public Future<T> executeOnWithArgs(ExecutorService executor, S... args) {
        // The arguments are queued before submit, so they are already present when call() polls.
        pendingArgs.add(args == null ? (S[]) emptyArgs : args);
        // The stored future is overwritten on every submission.
        future = executor.submit(this);
        return future;
    }

    /**
     * Executes the task using the default {@code ExecutorService}. Equivalent to passing
     * {@code defaultExecutor} to {@code executeOn}.
     *
     * @return a future representing the future with the task's result
     */
    public Future<T> executeAsync() {
        return executeOn(defaultExecutor);
    }

    /**
     * Executes the task using the default {@code ExecutorService}. Equivalent to passing
     * {@code defaultExecutor} to {@code executeOnWithArgs}.
     *
     * @param args
     *            the arguments to the task
     * @return a future representing the future with the task's result
     */
    public Future<T> executeAsyncWithArgs(S... args) {
        return executeOnWithArgs(defaultExecutor, args);
    }

    /**
     * Executes on the Main thread when the task has been cancelled
     */
    protected void onCancelled() {
    }

    /**
     * Attempts to cancel the task's Future.
     *
     * @param mayInterruptIfRunning
     *            true if the thread executing this task should be interrupted; otherwise, in-progress
     *            tasks are allowed to complete
     * @return false if the task could not be cancelled, typically because it has already completed
     *         normally; true otherwise
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // onCancelled is posted only when the Future actually changed to cancelled. A run already
        // completed returns false and posts nothing.
        boolean result = future.cancel(mayInterruptIfRunning);
        if (result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCancelled();
                }
            });
        }
        return result;
    }

    /**
     * Gets the result of the task, waiting until it is completed or the given timeout period elapses.
     *
     * @param interval
     *            the maximum time to wait for the result
     * @param unit
     *            the time unit of the interval argument
     * @return the computed result
     * @throws InterruptedException
     *             if interrupted while waiting
     * @throws ExecutionException
     *             if the computation for this task threw an exception
     * @throws TimeoutException
     *             if the wait timed out
     */
    public T getWithTimeout(long interval, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        // Waits only on the latest submission's Future.
        return future.get(interval, unit);
    }

    /**
     * Gets the result of the task, waiting until it is completed.
     *
     * @return the computed result
     * @throws InterruptedException
     *             if interrupted while waiting
     * @throws ExecutionException
     *             if the computation for this task threw an exception
     */
    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    /**
     * @return true if this task is completed.
     */
    public boolean isDone() {
        return future.isDone();
    }

    /**
     * @return true if this task was cancelled before it completed normally.
     */
    public boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * Same as in {@code android.os.AsyncTask.doInBackground(Params...)}. Executed on the worker
     * thread and must be implemented by subclasses. If this task has a parameterized type, the
     * arguments passed to {@code executeOnWithArgs} or {@code executeAsyncWithArgs} will be passed
     * as the parameter to this method.
     *
     * @param args
     * @return result of the task
     */
    abstract protected T doInBackground(S... args);
}
