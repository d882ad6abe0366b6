/*
 * Deprecated binder interface: four methods each take a String key, three of them with a String or
 * long value, and each may throw RemoteException.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IInterface;
import android.os.RemoteException;

@Deprecated
public interface zzt extends IInterface {
    void zzb(String key) throws RemoteException;

    void zzc(String key, String value) throws RemoteException;

    void zzd(String key, long value) throws RemoteException;

    void zze(String key, long value) throws RemoteException;
}
