/*
 * Options holder with a Context, a timeout, three executors and two flags. zzb returns a builder
 * prefilled with defaults, which callers may change before building.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.content.Context;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class zzav {

    // Default options: cached worker pool, single-thread scheduler and no timeout.
    public static zzas zzb(Context context) {
        // Each zzb call creates two new pools, whose threads come from j1_2 factories given
        // distinct name strings.
        ExecutorService executorService = Executors.newCachedThreadPool(new j1_2("AiCoreClientWorker"));
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, new j1_2("AiCoreClientScheduler"));
        k1_2 builder = new k1_2();
        builder.a(context);
        // Sets the plain Executor from zzat.zza, separately from the worker pool set next.
        builder.zze(zzat.zza);
        builder.zzf(executorService);
        builder.zzd(true);
        builder.zzc(Duration.ZERO);
        builder.zzb(scheduledExecutorService);
        builder.zza(true);
        // Returned as a builder rather than a built zzav, so callers may override settings and
        // must call zzg to get the options.
        return builder;
    }

    public abstract Context zza();

    public abstract Duration zzc();

    public abstract Executor zzd();

    public abstract ExecutorService zze();

    public abstract ScheduledExecutorService zzf();

    public abstract boolean zzg();

    public abstract boolean zzh();

}
