/*
 * Download-request step run once the connection future yields a zzaq: it builds a future whose
 * resolver delegates to zzcq.zzn, which starts the download of the feature and holds the completer
 * in its progress or completion callback. That future is then handed to the zzaq's zzc().zza
 * together with a zzcb, which produces the code 6 disconnect error.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/** Function to request to download the feature. */
public final class zzcc implements zzga {
    public final zzcq zza;

    public final zzax zzb;

    public final zzbd zzc;

    public zzcc(
        zzcq connection, zzax aiCoreFeature, zzbd featureCallback) {
        this.zza = connection;
        this.zzb = aiCoreFeature;
        this.zzc = featureCallback;
    }

    @Override
    public final ListenableFuture zza(Object model) {
        // The inputs are copied into final locals so the anonymous resolver can capture them.
        final zzaq modelResult = (zzaq) model;
        final zzax feature = this.zzb;
        final zzcq connection = this.zza;
        final zzbd callback = this.zzc;
        ListenableFuture future =
            CallbackToFutureAdapter.getFuture(
                new CallbackToFutureAdapter.Resolver() {
                    @Override
                    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
                        return zzcq.zzn(
                            connection, modelResult, feature, callback, completer);
                    }
                });
        return modelResult.zzc().zza(
            future,
            new zzcb());
    }
}
