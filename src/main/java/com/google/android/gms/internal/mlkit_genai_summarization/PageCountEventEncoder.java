/*
 * Provides one shared encoder for zzvl values. When the class loads, it builds field descriptors
 * for durationMs, errorCode, options and pageCount, numbered 1 to 4 in that order.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class PageCountEventEncoder implements ci0.d_2
{
    public static final PageCountEventEncoder INSTANCE;
    
    static {
        INSTANCE = new PageCountEventEncoder();
        ci0.c_2.b_2 field = ci0.c_2.a("durationMs");
        zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("errorCode");
        tag = new zzhj();
        tag.zza(2);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("options");
        tag = new zzhj();
        tag.zza(3);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("pageCount");
        tag = new zzhj();
        tag.zza(4);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a zzvl and the second a ci0.e_2, otherwise the cast throws
        // ClassCastException.
        final zzvl event = (zzvl)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
