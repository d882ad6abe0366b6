/*
 * Two-method callback: zza receives a Throwable and zzb receives an Object value.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface zzgi {
    void zza(Throwable th);

    void zzb(Object obj);
}
