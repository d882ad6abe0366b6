/*
 * Declares a binder callback that receives either a zzao result or an integer error code; both
 * methods may throw RemoteException.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IInterface;
import android.os.RemoteException;

public interface SummarizationResultCallback extends IInterface {
    public void onError(int errorCode) throws RemoteException;

    public void onResult(zzao result) throws RemoteException;
}
