/*
 * Fluent builder in which zza stores an int and zzb creates an l4_2 zzhn from it and the fixed
 * DEFAULT zzhm. If zza is never called, the int stays 0.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzhj {
    private int zza;
    private final zzhm zzb = zzhm.DEFAULT;

    public final zzhj zza(int i) {
        this.zza = i;
        return this;
    }

    public final zzhn zzb() {
        return new l4_2(this.zza, this.zzb);
    }
}
