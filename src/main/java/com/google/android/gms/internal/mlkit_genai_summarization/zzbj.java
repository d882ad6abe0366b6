/*
 * Service initialization step: given a zzaq, it calls zzbw.zzh on the zzaq's zza() and returns a
 * future of a w1_2 that pairs the result with the zzaq's zzc().
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.RemoteException;

import com.google.common.util.concurrent.ListenableFuture;

/** Function to initialize the service. */
public final class zzbj implements zzga {
    public final zzbw zza;
    
    public zzbj(zzbw feature) {
        this.zza = feature;
    }
    
    @Override
    public final ListenableFuture zza(Object model) {
        Object init;
        final zzbw service = this.zza;
        final zzaq model2 = (zzaq) model;
        try {
            // A RemoteException becomes a failed future with code 6, any other runtime exception
            // one with code 0.
            init = service.zzh(model2.zza());
        } catch (RemoteException remoteException) {
            return zzgk.zzb(
                zzaw.zze(6, "Failed to initialize service.", remoteException));
        } catch (RuntimeException runtimeException) {
            return zzgk.zzb(
                zzaw.zze(0, "Failed to initialize service.", runtimeException));
        }
        return zzgk.zzc(
            new w1_2(init, model2.zzc()));
    }
}
