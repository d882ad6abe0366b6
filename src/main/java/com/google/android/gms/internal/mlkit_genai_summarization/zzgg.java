/*
 * Wraps one ListenableFuture given at construction and returns that same instance from zza, zzb
 * and zzc. As a result, every Future and listener call inherited through zzgh and zzgf reaches it
 * directly.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.concurrent.Future;
import com.google.common.util.concurrent.ListenableFuture;

public class zzgg extends zzgh {
    /**
     * The single delegate is final, so the target never changes after construction.
     */
    private final ListenableFuture zza;

    public zzgg(ListenableFuture listenableFuture) {
        this.zza = listenableFuture;
    }

    @Override // com.google.android.gms.internal.mlkit_genai_summarization.zzgf
    public final Object zza() {
        return this.zza;
    }

    @Override // com.google.android.gms.internal.mlkit_genai_summarization.zzgh
    public final Future zzb() {
        return this.zza;
    }

    @Override // com.google.android.gms.internal.mlkit_genai_summarization.zzgh
    public final ListenableFuture zzc() {
        return this.zza;
    }
}
