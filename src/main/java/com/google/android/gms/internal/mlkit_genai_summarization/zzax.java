/*
 * Abstract feature description holding two strings and four ints, convertible both ways with the
 * parcel type zzd: zzf copies a zzd's six values into a new n1_2, and zze packs the six accessors
 * back into a new zzd.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class zzax {
    public abstract String zzg();
    public abstract String zzh();
    public abstract int zzb();
    public abstract int zzc();
    public abstract int zza();
    public abstract int zzd();

    public static zzax zzf(zzd parcel) {
        return new n1_2(
            parcel.zzg(), 
            parcel.zzf(), 
            parcel.zzb(), 
            parcel.zzc(), 
            parcel.zza(), 
            parcel.zzd()
        );
    }

    public final zzd zze() {
        return zzd.zze(
            zzh(), 
            zzg(), 
            zzb(), 
            zzc(), 
            zza(), 
            zzd()
        );
    }
}
