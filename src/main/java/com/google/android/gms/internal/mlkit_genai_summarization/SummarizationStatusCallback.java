/*
 * Declares a binder callback that signals completion with no payload, or failure with an integer
 * error code.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import android.os.IInterface;
import android.os.RemoteException;

public interface SummarizationStatusCallback extends IInterface {
    public void onComplete() throws RemoteException;

    public void onError(int errorCode) throws RemoteException;
}
