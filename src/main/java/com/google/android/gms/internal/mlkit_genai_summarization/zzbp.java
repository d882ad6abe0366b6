/*
 * Runnable that zzbw posts when a feature is unavailable; run has an empty body.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzbp implements Runnable {

    public zzbp(zzbw client, zzbd callback, zzaw status) {
    }

    @Override
    public final void run() {
    }
}
