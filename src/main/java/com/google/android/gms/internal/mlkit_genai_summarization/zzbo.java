/*
 * Runnable that zzbw posts when a feature reports it is ready; run has an empty body.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzbo implements Runnable {

    public zzbo(zzbw connection, zzbd callback) {
    }

    @Override
    public final void run() {
    }
}
