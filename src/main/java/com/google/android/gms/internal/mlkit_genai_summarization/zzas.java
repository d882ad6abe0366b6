/*
 * Abstract builder for zzav in which each setter returns zzas so calls chain, and zzg produces the
 * finished zzav. The setters take two flags, a timeout and three kinds of executor.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public abstract class zzas {

    public abstract zzas zza(boolean isPrewarm);
    public abstract zzas zzb(ScheduledExecutorService executor);
    public abstract zzas zzc(Duration timeout);
    public abstract zzas zzd(boolean isDefault);
    public abstract zzas zze(Executor executor);
    public abstract zzas zzf(ExecutorService executor);
    public abstract zzav zzg();
}
