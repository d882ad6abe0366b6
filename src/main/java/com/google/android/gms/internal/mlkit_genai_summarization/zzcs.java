/*
 * Runnable that cancels the wrapped future with cancel(false), so a task already running is not
 * interrupted.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import com.google.common.util.concurrent.ListenableFuture;

/** Cancels the given future without interrupting it. */
public final class zzcs implements Runnable {
    public final ListenableFuture zza;
    
    public zzcs(ListenableFuture future) {
        this.zza = future;
    }
    
    @Override
    public final void run() {
        this.zza.cancel(false);
    }
}
