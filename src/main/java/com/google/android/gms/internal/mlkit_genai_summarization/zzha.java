/*
 * Executor helpers: one adapts an ExecutorService to zzgu, one returns the shared s3_2.INSTANCE,
 * and one wraps an executor so that rejected tasks go to a failure sink instead of being thrown.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

public final class zzha {
    public static zzgu zza(ExecutorService executorService) {
        // An existing zzgu passes through unchanged. Scheduled services get h4_2, and every other
        // service falls back to e4_2, so the zzgu check must stay first.
        if (executorService instanceof zzgu) {
            return (zzgu) executorService;
        }
        if (executorService instanceof ScheduledExecutorService) {
            return new h4_2((ScheduledExecutorService) executorService);
        }
        return new e4_2(executorService);
    }

    public static Executor zzb() {
        return s3_2.INSTANCE;
    }

    public static Executor zzc(Executor executor, zzfq failureSink) {
        // Fails fast with NullPointerException on a null executor.
        executor.getClass();
        // The comparison is by identity, so only the exact s3_2.INSTANCE object skips the wrapper.
        return executor == s3_2.INSTANCE ? executor : new Executor() {
            @Override // java.util.concurrent.Executor
            public void execute(Runnable runnable) {
                try {
                    executor.execute(runnable);
                } catch (RejectedExecutionException e) {
                    failureSink.zzl(e);
                }
            }
        };
    }
}
