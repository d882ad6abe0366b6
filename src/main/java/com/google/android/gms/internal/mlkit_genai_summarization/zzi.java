/*
 * Binder proxy built on zza_2 with the interface descriptor passed to its constructor. zzd writes
 * the given callback as a strong binder into the parcel from zza and passes it to zzc with code 2.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzi extends zza_2 implements zzk {
    public zzi(IBinder iBinder) {
        super(iBinder, "com.google.android.apps.aicore.aidl.IAiCoreServiceProvider");
    }

    @Override // com.google.android.gms.internal.mlkit_genai_summarization.zzk
    public final void zzd(zzm aiCoreCallback) throws RemoteException {
        Parcel parcel = zza();
        int i = zzc.zza;
        // The cast requires the zzm to be an IBinder at runtime, and otherwise ClassCastException
        // is thrown before anything is sent.
        parcel.writeStrongBinder((IBinder) aiCoreCallback);
        zzc(2, parcel);
    }
}
