/*
 * Chooses the executor for a piece of work: the caller-supplied one when it is not null, otherwise
 * whatever the injected provider returns.
 */
package mlkit.shared;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

import annotation2.NonNull2;
import annotation2.Nullable;

import inject.Provider;

@KeepForSdk
public class ExecutorProvider {
    public final Provider executorSupplier;

    public ExecutorProvider(@NonNull2 Provider executorSupplier) {
        this.executorSupplier = executorSupplier;
    }

    @KeepForSdk
    @NonNull2
    public Executor getExecutor(@Nullable Executor suppliedExecutor) {
        // A provider value that is not an Executor throws ClassCastException here.
        return suppliedExecutor != null ? suppliedExecutor : (Executor) this.executorSupplier.get();
    }
}
