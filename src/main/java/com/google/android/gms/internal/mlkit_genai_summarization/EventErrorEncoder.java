/*
 * Provides one shared encoder for zzun values. When the class loads, it builds field descriptors
 * for eventType, numbered 1, and errorCode, numbered 2.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class EventErrorEncoder implements ci0.d_2
{
    public static final EventErrorEncoder INSTANCE;
    
    static {
        INSTANCE = new EventErrorEncoder();
        ci0.c_2.b_2 field = ci0.c_2.a("eventType");
        zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("errorCode");
        tag = new zzhj();
        tag.zza(2);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Needs a zzun and a ci0.e_2; other argument types throw ClassCastException at these
        // casts.
        final zzun event = (zzun)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
