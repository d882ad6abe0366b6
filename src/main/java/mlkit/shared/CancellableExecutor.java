/*
 * Executor that forwards each task to a wrapped executor. When that executor rejects a task by
 * throwing, it settles the related task state before rethrowing. A pending cancellation request is
 * passed on to the token source; otherwise the exception fails the TaskCompletionSource.
 */
package mlkit.shared;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class CancellableExecutor implements Executor {
    public final Executor executor;
    public final CancellationToken cancellationToken;
    public final CancellationTokenSource cancellationTokenSource;
    public final TaskCompletionSource taskCompletionSource;

    public CancellableExecutor(Executor executor, CancellationToken cancellationToken, CancellationTokenSource cancellationTokenSource, TaskCompletionSource taskCompletionSource) {
        this.executor = executor;
        this.cancellationToken = cancellationToken;
        this.cancellationTokenSource = cancellationTokenSource;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void execute(Runnable task) {
        Executor target = this.executor;

        try {
            target.execute(task);
        } catch (RuntimeException e) {
            if (this.cancellationToken.isCancellationRequested()) {
                this.cancellationTokenSource.cancel();
            } else {
                // The exception is both recorded on the task and, below, thrown again to whoever
                // called execute.
                this.taskCompletionSource.setException(e);
            }

            throw e;
        }
    }
}
