/*
 * Client-side Binder proxy over zza_2 for a summarization service descriptor. Each method takes
 * the Parcel from zza(), passes it to zzb with a transaction code (3, 4 or 5), reads the reply,
 * then recycles it. The two methods that send a callback return a zzp built from the binder in the
 * reply, or null when the reply carries none.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzy extends zza_2 implements IInterface {

    public zzy(IBinder iBinder) {
        super(iBinder, "com.google.android.apps.aicore.aidl.ISummarizationService");
    }

    public final int zzd() throws RemoteException {
        // Transaction 4 sends only what zza() wrote; the reply holds a single int.
        Parcel transactAndReadException = zzb(4, zza());
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }

    public final zzp zze(zzv streamingCallback) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        int i = zzc.zza;
        // The cast needs the callback to be an IBinder, or a ClassCastException is thrown before
        // anything is sent.
        obtainAndWriteInterfaceToken.writeStrongBinder((IBinder) streamingCallback);
        Parcel transactAndReadException = zzb(5, obtainAndWriteInterfaceToken);
        IBinder readStrongBinder = transactAndReadException.readStrongBinder();
        zzp engineHandle = null;
        if (readStrongBinder != null) {
            // A binder from this process answers with its own zzp object, which is used directly;
            // a remote binder does not, so it is wrapped in a zzn proxy.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ICancellationCallback");
            if (queryLocalInterface instanceof zzp) {
                engineHandle = (zzp) queryLocalInterface;
            } else {
                engineHandle = new zzn(readStrongBinder);
            }
        }
        // Recycled only after the binder has been read, because a recycled Parcel must not be read
        // again.
        transactAndReadException.recycle();
        return engineHandle;
    }

    public final zzp zzf(zzam summarizationRequest, zzx summarizationResultCallback) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = zza();
        // The request is written before the callback binder, and the receiving side must read them
        // in that same order.
        zzc.zzc(obtainAndWriteInterfaceToken, summarizationRequest);
        obtainAndWriteInterfaceToken.writeStrongBinder((IBinder) summarizationResultCallback);
        Parcel transactAndReadException = zzb(3, obtainAndWriteInterfaceToken);
        IBinder readStrongBinder = transactAndReadException.readStrongBinder();
        zzp engineHandle = null;
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.apps.aicore.aidl.ICancellationCallback");
            if (queryLocalInterface instanceof zzp) {
                engineHandle = (zzp) queryLocalInterface;
            } else {
                engineHandle = new zzn(readStrongBinder);
            }
        }
        transactAndReadException.recycle();
        return engineHandle;
    }
}
