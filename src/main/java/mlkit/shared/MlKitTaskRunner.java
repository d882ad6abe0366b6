/*
 * Runner that owns a Handler on a dedicated thread and accepts work from callers. getInstance
 * starts the MLHandler thread lazily and builds the shared instance under a static lock. post and
 * callOnMainThread send work to the executor from getExecutor, while postDelayed uses the handler.
 * callTaskOnMainThread flattens a callable that itself returns a Task.
 */
package mlkit.shared;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_common.zza_2;
import com.google.android.gms.internal.mlkit_common.zzaw;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import annotation2.GuardedBy;
import annotation2.NonNull2;
import annotation2.Nullable;

@KeepForSdk
public class MlKitTaskRunner {
    public final Handler handler;
    public static final Object lock = new Object();
    @GuardedBy("lock")
    @Nullable
    public static MlKitTaskRunner instance;

    public MlKitTaskRunner(Looper looper) {
        this.handler = new zza_2(looper);
    }

    @KeepForSdk
    @NonNull2
    public static MlKitTaskRunner getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // The second argument is the priority given to HandlerThread; the thread must be
                // started before getLooper can return its looper.
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                thread.start();
                instance = new MlKitTaskRunner(thread.getLooper());
            }

            return instance;
        }
    }

    @KeepForSdk
    @NonNull2
    public static Executor getExecutor() {
        return AuthCredentials.INSTANCE;
    }

    public static Handler handlerOf(MlKitTaskRunner runner) {
        return runner.handler;
    }

    @KeepForSdk
    @NonNull2
    public Handler getHandler() {
        return this.handler;
    }

    @KeepForSdk
    @NonNull2
    public <ResultT> Task<ResultT> callOnMainThread(@NonNull2 Callable<ResultT> callable) {
        TaskCompletionSource<ResultT> tcs = new TaskCompletionSource<>();
        // The returned task completes only once tcs is settled, which depends on DepTypeW running
        // the callable.
        this.post(new DepTypeW(callable, tcs));
        return tcs.getTask();
    }

    @KeepForSdk
    public void post(@NonNull2 Runnable runnable) {
        getExecutor().execute(runnable);
    }

    @KeepForSdk
    public void postDelayed(@NonNull2 Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }

    @KeepForSdk
    @NonNull2
    public <ResultT> Task<ResultT> callTaskOnMainThread(@NonNull2 Callable<Task<ResultT>> callable) {
        // The continuation returns the inner Task, so the outer task ends with the inner task's
        // result. If the callable failed, getResult throws and the outer task fails as well.
        return this.callOnMainThread(callable)
                .continueWithTask(zzaw.zza(), (task) -> task.getResult());
    }
}
