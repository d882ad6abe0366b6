/*
 * Inference step run on the result of zzbw's initialization: it wraps a zzbf resolver for the
 * stored request in a future and hands that future to the session's a().zza.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/** Function to run inference. */
public final class zzbn implements zzga {
    public final zzbw zza;

    public final Object zzb;

    public zzbn(zzbw service, Object request) {
        this.zza = service;
        this.zzb = request;
    }

    @Override
    public final ListenableFuture zza(Object session) {
        r1_2 featureSession = (r1_2) session;
        ListenableFuture future =
            CallbackToFutureAdapter.getFuture(new zzbf(this.zza, featureSession, this.zzb));
        // zzbg, passed alongside, produces the code 6 "AICore service disconnected" error.
        return featureSession.a().zza(
            future,
            new zzbg());
    }
}
