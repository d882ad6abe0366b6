package app.archive;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * A task whose work runs off the main thread: subclasses write {@link #runInBackground}, callers
 * {@link #start} it. Also the executors the app's AsyncTasks run on, and {@link #execute} for a
 * plain piece of work.
 *
 * @param <Params>   what {@link #start} hands to the work
 * @param <Progress> the progress type of the underlying AsyncTask
 * @param <Result>   what the work gives back
 */
public abstract class TaskRunner<Params, Progress, Result> {

    /** Runs tasks side by side. */
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /** Runs background tasks one after the other, in the order they were handed in. */
    public static final Executor BACKGROUND_EXECUTOR = AsyncTask.SERIAL_EXECUTOR;

    private final Executor executor;

    private final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {
        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return runInBackground(params);
        }
    };

    /**
     * @param executor where the work runs; null for {@link #EXECUTOR}
     */
    protected TaskRunner(@Nullable Executor executor) {
        this.executor = executor != null ? executor : EXECUTOR;
    }

    /** The work, off the main thread. */
    @SuppressWarnings("unchecked")
    public abstract Result runInBackground(Params... params);

    /** Starts the work with the given parameters; a task starts once. */
    @SafeVarargs
    public final TaskRunner<Params, Progress, Result> start(Params... params) {
        task.executeOnExecutor(executor, params);
        return this;
    }

    /** Runs a piece of work on {@link #EXECUTOR}. */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
