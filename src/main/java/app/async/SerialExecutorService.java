package app.async;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link SerialExecutorService} is a {@link AbstractExecutorService} executing tasks on a delegate {@link Executor}
 * in a sequential manner. This means that if it was given two tasks, then the second
 * one is executed only if the first one has already ended, regardless of which actual
 * thread executes it.
 */
public class SerialExecutorService extends AbstractExecutorService implements AutoCloseable {

    public final SerialExecutor serialExecutor;
    public boolean shutdownFlag = false;

    public SerialExecutorService(Executor executor) {
        serialExecutor = new SerialExecutor(executor);
    }

    @Override
    public void execute(final Runnable command) {
        serialExecutor.execute(command);
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdownFlag = true;
        return serialExecutor.drainTasks();
    }

    @Override
    public void shutdown() {
        shutdownFlag = true;
        serialExecutor.drainTasks();
    }

    @Override
    public boolean isShutdown() {
        return shutdownFlag;
    }

    @Override
    public boolean isTerminated() {
        //queued actions are cleared on shutdown, so this is treated as terminated.
        return shutdownFlag;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        //waits until the work queued ahead of this task has run
        Future<?> completion = submit((Runnable) serialExecutor::drainTasks);
        try {
            completion.get(timeout, unit);
            return true;
        } catch(ExecutionException e) {
            throw new InterruptedException("could not wait for termination task to finish");
        } catch (TimeoutException e) {
            return false;
        }
    }

    @Override
    public void close() {
        ExecutorUtils.shutdownAndAwaitTermination(this);
    }
}
