/*
 * Forwards each Future operation to the future a subclass returns from zzb, so a subclass only has
 * to name its target. The target is fetched again on every call and is never stored here. Only
 * cancel stays open to overriding, and the other Future methods are final.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class zzgf extends zzer implements Future {
    public abstract Future zzb();

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException, ExecutionException {
        return zzb().get();
    }

    @Override // java.util.concurrent.Future
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return zzb().get(j, timeUnit);
    }

    @Override // java.util.concurrent.Future
    public boolean cancel(boolean z) {
        return zzb().cancel(z);
    }

    @Override // java.util.concurrent.Future
    public final boolean isCancelled() {
        return zzb().isCancelled();
    }

    @Override // java.util.concurrent.Future
    public final boolean isDone() {
        return zzb().isDone();
    }

    @Override
    public Object zza() {
        throw null;
    }
}
