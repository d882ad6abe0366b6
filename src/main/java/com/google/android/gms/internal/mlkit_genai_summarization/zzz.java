/*
 * Wraps an IBinder as a zza_2 proxy under a streaming-callback descriptor and implements zzab; its
 * zzd override throws NullPointerException on every call.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IBinder;
import android.os.RemoteException;

public final class zzz extends zza_2 implements zzab {

    public zzz(IBinder iBinder) {
        super(iBinder, "com.google.android.apps.aicore.aidl.ISummarizationStreamingCallback");
    }

    @Override
    public final void zzd(String str) throws RemoteException {
        throw null;
    }
}
