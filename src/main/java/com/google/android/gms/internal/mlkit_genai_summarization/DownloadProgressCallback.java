/*
 * Relays download events for one feature to a feature callback and a result callback. Each handler
 * gets the executor held by the connection through zzcq.zzo and posts the feature-callback call
 * onto it. The handler that passes null and the handler that builds a failure status also call the
 * result callback directly on the calling thread.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.Locale;
import java.util.concurrent.Executor;

public final class DownloadProgressCallback extends zzr
{
    public final zzbd featureCallback;
    public final zzax featureInfo;
    public final v7.c_2.a_2 resultCallback;
    public final zzcq connection;
    
    public DownloadProgressCallback(final zzcq connection, final zzbd featureCallback, final zzax featureInfo, final v7.c_2.a_2 resultCallback) {
        super();
        this.featureCallback = featureCallback;
        this.featureInfo = featureInfo;
        this.resultCallback = resultCallback;
        this.connection = connection;
    }
    
    @Override
    public final void zzb(final String s) {
        // Copying the callback and info into locals lets the lambda capture those two values
        // instead of this.
        final Executor executor = zzcq.zzo(this.connection);
        final zzbd callback = this.featureCallback;
        final zzax info = this.featureInfo;
        executor.execute(() -> callback.zza(info));
        // This runs right after the task is queued, so the result callback can fire before the
        // feature callback has run on the executor.
        this.resultCallback.c(null);
    }
    
    @Override
    public final void zzc(final String s, final int n, final String s2) {
        int n2;
        // Only a failure status of 1 maps to code 501; any other value gives 0. For example, n = 3
        // yields code 0, while the message still reports 3.
        if (n == 1) {
            n2 = 501;
        }
        else {
            n2 = 0;
        }
        // Locale.ENGLISH keeps the number in the message the same whatever the device locale is.
        final zzaw status = zzaw.zzc(n2, String.format(Locale.ENGLISH, "Feature %s failed with failure status %d and error %s.", s, n, s2), null);
        zzcq.zzo(this.connection).execute(new zzce(this, this.featureCallback, this.featureInfo, n, status));
        this.resultCallback.f(status);
    }
    
    @Override
    public final void zzd(final String s, final long n) {
        final Executor executor = zzcq.zzo(this.connection);
        final zzbd callback = this.featureCallback;
        final zzax info = this.featureInfo;
        executor.execute(() -> callback.zzc(info, n));
    }
    
    @Override
    public final void zze(final String s, final long n) {
        final Executor executor = zzcq.zzo(this.connection);
        final zzbd callback = this.featureCallback;
        final zzax info = this.featureInfo;
        executor.execute(() -> callback.zzd(info, n));
    }
}
