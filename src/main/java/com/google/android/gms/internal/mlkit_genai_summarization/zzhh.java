/*
 * Wraps a zzhu supplier so its value is computed lazily on first request and then shared by all
 * later calls and threads, using volatile fields and double-checked locking.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzhh implements zzhu {
    /**
     * The private sentinel marks the not-yet-computed state, so a supplier result of null is still
     * cached as a real value.
     */
    private static final Object zza = new Object();
    private volatile zzhu zzc;
    private volatile Object zzb = zza;

    public zzhh(zzhu supplier) {
        this.zzc = supplier;
    }

    // Computes the value once, then drops the supplier.
    @Override // com.google.android.gms.internal.mlkit_genai_summarization.zzhu
    public final Object zza() {
        Object value = this.zzb;
        Object obj = zza;
        if (value == obj) {
            synchronized (this) {
                // Re-read under the lock so a thread that lost the race returns the stored value
                // instead of calling the supplier a second time.
                value = this.zzb;
                if (value == obj) {
                    value = this.zzc.zza();
                    this.zzb = value;
                    // The supplier is cleared only after zzb is set, so later readers see the
                    // value and never touch the nulled supplier.
                    this.zzc = null;
                }
            }
        }
        return value;
    }
}
