/*
 * Adapts the callback-based engine preparation on zzbw to a future: when the completer is
 * attached, it calls zzbw.zza with an o1_2 adapter that wraps the completer, and on success makes
 * future cancellation cancel the returned handle.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.RemoteException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Resolver that prepares the inference engine when attached and cancels it with the future. */
public final class zzbk implements CallbackToFutureAdapter.Resolver {
    public final zzbw zza;

    public final r1_2 zzb;

    public zzbk(zzbw service, r1_2 feature) {
        this.zza = service;
        this.zzb = feature;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        zzp engineHandle;
        final zzbw service = this.zza;
        // The adapter exists before the call, so the service can complete the future through it as
        // soon as preparation finishes.
        o1_2 callbackAdapter = new o1_2(service, completer);
        r1_2 session = this.zzb;
        try {
            engineHandle =
            service.zza(session.b(), callbackAdapter);
        } catch (RemoteException remoteException) {
            // A RemoteException fails the future with code 6 and any other runtime exception with
            // code 0; returning null skips the cancellation listener since there is no handle to
            // cancel.
            completer.setException(
                zzaw.zzf(
                    6, "Failed to prepare inference engine", remoteException));
            return null;
        } catch (RuntimeException runtimeException) {
            completer.setException(
                zzaw.zzf(
                    0, "Failed to prepare inference engine", runtimeException));
            return null;
        }
        final zzp handle = engineHandle;
        // Cancelling the future calls zzbw.zzj on the handle, run on the service's zzb executor.
        completer.addCancellationListener(
            new Runnable() {
                @Override
                public final void run() {
                    zzbw.zzj(handle);
                }
            },
            service.zzb);
        // The returned string only labels the future for debugging.
        return "prepareInferenceEngineFuture";
    }
}
