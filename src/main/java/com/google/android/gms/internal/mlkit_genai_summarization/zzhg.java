/*
 * Static helper that returns the Throwable from calling zzg on a zzhf.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzhg {
    public static Throwable zza(zzhf failureResult) {
        return failureResult.zzg();
    }
}
