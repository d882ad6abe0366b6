/*
 * A final h3_2 subclass created only through the static zza factory. Its zzk and zzl overrides
 * just call the h3_2 versions and return their results.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzhc extends h3_2 {
    private zzhc() {
    }

    public static zzhc zza() {
        return new zzhc();
    }

    @Override
    public final boolean zzk(Object obj) {
        return super.zzk(obj);
    }

    @Override
    public final boolean zzl(Throwable th) {
        return super.zzl(th);
    }
}
