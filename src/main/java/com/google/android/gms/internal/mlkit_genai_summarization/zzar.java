/*
 * Interface for a closeable client that exposes a Context, an Executor, a zzgu and a boolean
 * check, plus four calls that return TaskFuture values.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.content.Context;

import future.TaskFuture;

import java.util.concurrent.Executor;

public interface zzar extends AutoCloseable {
    /**
     * Redeclared without a throws clause, so callers of close need no catch for checked
     * exceptions.
     */
    @Override
    void close();

    Context zza();

    TaskFuture zzb(int i, int i2);

    TaskFuture zzc(zzax featureInfo);

    TaskFuture zzd();

    TaskFuture zze(zzax featureInfo, zzbd callback);

    zzgu zzf();

    Executor zzg();

    boolean zzh();
}
