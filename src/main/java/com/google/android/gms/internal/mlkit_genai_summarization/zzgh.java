/*
 * Adds listener support to the zzgf delegation. addListener forwards to the future a subclass
 * returns from zzc, while the Future calls inherited from zzgf go through zzb.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class zzgh extends zzgf implements ListenableFuture {
    public abstract ListenableFuture zzc();

    @Override // futures.ListenableFuture
    public final void addListener(Runnable runnable, Executor executor) {
        zzc().addListener(runnable, executor);
    }

    @Override // com.google.android.gms.internal.mlkit_genai_summarization.zzgf
    public Future zzb() {
        throw null;
    }
}
