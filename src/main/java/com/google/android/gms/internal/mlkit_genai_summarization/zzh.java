/*
 * Binder interface whose methods all declare RemoteException. One returns a nullable zzd for two
 * ints, and one takes no arguments and returns an int. The rest take a zzd, some together with a
 * zzt or zzs, and return an int or a zzy.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IInterface;
import android.os.RemoteException;
import annotation2.Nullable;

public interface zzh extends IInterface {
    @Nullable
    zzd zzh(int i, int i2) throws RemoteException;

    int zzd() throws RemoteException;

    zzy zzi(zzd featureDescriptor) throws RemoteException;

    int zze(zzd featureDescriptor) throws RemoteException;

    @Deprecated
    int zzf(zzd featureDescriptor, zzt startConfig) throws RemoteException;

    int zzg(zzd featureDescriptor, zzs sessionConfig) throws RemoteException;
}
