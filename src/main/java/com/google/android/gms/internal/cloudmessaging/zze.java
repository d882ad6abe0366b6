/*
 * Keeps one zzb_2 instance in a volatile static field, set from a fixed default when the class
 * loads; zza returns it.
 */
package com.google.android.gms.internal.cloudmessaging;

import defaults.DefaultImpl;

public final class zze {

    private static final zzb_2 zza = new DefaultImpl(null);
    private static volatile zzb_2 zzb;

    static {
        zzb = zza;
    }

    public static zzb_2 zza() {
        return zzb;
    }
}
