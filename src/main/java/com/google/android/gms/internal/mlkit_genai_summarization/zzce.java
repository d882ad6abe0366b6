/*
 * Runnable that forwards a stored feature, state and status to the callback's zzb.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

/** Notifies the callback of a feature status update. */
public final class zzce implements Runnable {

    public final zzbd zza;
    public final zzax zzb;
    public final int zzc;
    public final zzaw zzd;

    public zzce(s1_2 connection, zzbd callback, zzax featureInfo, int state, zzaw statusInternal) {
        this.zza = callback;
        this.zzb = featureInfo;
        this.zzc = state;
        this.zzd = statusInternal;
    }

    @Override
    public final void run() {
        zzbd callback = this.zza;
        // The state is reduced to 1 or 0: only an input of 1 stays 1, and any other value, such as
        // 2 or 3, is passed as 0.
        int state = this.zzc == 1 ? 1 : 0;
        zzaw status = this.zzd;
        zzax info = this.zzb;
        callback.zzb(info, state, status);
    }
}
