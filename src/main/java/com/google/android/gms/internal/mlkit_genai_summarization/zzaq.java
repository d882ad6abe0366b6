/*
 * Pairs a zzh with a zzcw; zzb is the only factory and returns an m1_2 built from both.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class zzaq {

    public static zzaq zzb(zzh aidlInterface, zzcw cancellationPropagator) {
        return new m1_2(aidlInterface, cancellationPropagator);
    }

    public abstract zzh zza();

    public abstract zzcw zzc();
}
