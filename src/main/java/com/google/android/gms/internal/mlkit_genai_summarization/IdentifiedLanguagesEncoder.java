/*
 * Provides one shared encoder for zzwk values. When the class loads, it builds a single field
 * descriptor, identifiedLanguages, numbered 1.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements ci0.d_2
{
    public static final IdentifiedLanguagesEncoder INSTANCE;
    
    static {
        INSTANCE = new IdentifiedLanguagesEncoder();
        final ci0.c_2.b_2 field = ci0.c_2.a("identifiedLanguages");
        final zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The casts require a zzwk and a ci0.e_2, and throw ClassCastException otherwise.
        final zzwk event = (zzwk)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
