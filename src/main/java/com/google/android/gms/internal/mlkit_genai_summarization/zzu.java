/*
 * Abstract binder stub for the callback interface named in its constructor. Its zza method handles
 * transaction code 2 by calling zzc(), and code 3 by reading an int and calling zzb with it. Any
 * other code returns false.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzu extends zzb_2 implements zzv {
    public zzu() {
        super("com.google.android.apps.aicore.aidl.IPrepareInferenceEngineCallback");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 2) {
            zzc();
        } else if (code != 3) {
            return false;
        } else {
            int readInt = data.readInt();
            zzc.zzb(data);
            zzb(readInt);
        }
        return true;
    }
}
