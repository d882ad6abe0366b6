/*
 * Engine-preparation step run on the result of zzbw's initialization: it wraps a zzbk resolver in
 * a future and hands it, with a zzbl that produces the code 6 disconnect error, to the session's
 * a().zza.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/** Function to prepare the inference engine. */
public final class zzbq implements zzga {
    public final zzbw zza;
    
    public zzbq(zzbw feature) {
        this.zza = feature;
    }
    
    @Override
    public final ListenableFuture zza(Object session) {
        r1_2 featureSession = (r1_2) session;
        ListenableFuture future =
            CallbackToFutureAdapter.getFuture(
                new zzbk(this.zza, featureSession));
        return featureSession
            .a()
            .zza(
                future,
                new zzbl());
    }
}
