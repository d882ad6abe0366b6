/*
 * Decodes incoming binder transactions for the result callback and forwards them to onResult or
 * onError, which subclasses implement. The constructor passes the interface descriptor to zzb_2,
 * and zza switches on the transaction code.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class SummarizationResultCallbackStub extends zzb_2 implements SummarizationResultCallback {

    public SummarizationResultCallbackStub() {
        // This descriptor string has to match the one the remote side uses for this interface.
        super("com.google.android.apps.aicore.aidl.ISummarizationResultCallback");
    }

    // Transaction 2 carries a result, transaction 3 an error code.
    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes other than 2 and 3 return false without reading the parcel.
        if (code != 2) {
            if (code != 3) {
                return false;
            }
            int errorCode = data.readInt();
            // In both branches, zzc.zzb(data) runs after the payload is read and before the
            // callback is invoked.
            zzc.zzb(data);
            onError(errorCode);
        } else {
            zzao result = (zzao) zzc.zza(data, zzao.CREATOR);
            zzc.zzb(data);
            onResult(result);
        }
        return true;
    }
}
