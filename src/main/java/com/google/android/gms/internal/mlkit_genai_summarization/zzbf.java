/*
 * Adapts the callback-based inference call on zzbw to a future: when the completer is attached, it
 * starts inference through zzbw.zzb with a q1_2 callback that wraps the completer, and on success
 * ties future cancellation to the returned handle.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.RemoteException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Resolver that runs inference when attached and cancels it with the future. */
public final class zzbf implements CallbackToFutureAdapter.Resolver {
    public final zzbw zza;

    public final r1_2 zzb;

    public final Object zzc;

    public zzbf(zzbw service, r1_2 session, Object request) {
        this.zza = service;
        this.zzb = session;
        this.zzc = request;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        zzp engineHandle;
        final zzbw service = this.zza;
        r1_2 session = this.zzb;
        Object request = this.zzc;
        try {
            engineHandle = service.zzb(
                session.b(), request, new q1_2(service, completer));
        } catch (RemoteException remoteException) {
            // A RemoteException fails the future with code 6 and any other runtime exception with
            // code 0; returning null skips the cancellation listener because no handle exists.
            completer.setException(
                zzaw.zze(6, "Failed to run inference", remoteException));
            return null;
        } catch (RuntimeException runtimeException) {
            completer.setException(
                zzaw.zze(0, "Failed to run inference", runtimeException));
            return null;
        }
        final zzp handle = engineHandle;
        // Cancelling the future calls zzbw.zzk on the handle, run on the service's zzb executor.
        completer.addCancellationListener(
            new Runnable() {
                @Override
                public final void run() {
                    zzbw.zzk(handle);
                }
            },
            service.zzb);
        // The returned string only labels the future for debugging.
        return "runInferenceFuture";
    }
}
