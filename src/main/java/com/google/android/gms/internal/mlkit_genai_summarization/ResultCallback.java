/*
 * Receives either an integer error status or a result object.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface ResultCallback {
    void onError(int status);

    void onSuccess(Object result);
}
