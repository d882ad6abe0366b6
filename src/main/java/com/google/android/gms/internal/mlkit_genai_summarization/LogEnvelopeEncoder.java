/*
 * Provides one shared encoder for zzsm values. When the class loads, it builds field descriptors
 * for inferenceCommonLogEvent, options and imageInfo, numbered 1 to 3 in that order.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class LogEnvelopeEncoder implements ci0.d_2
{
    public static final LogEnvelopeEncoder INSTANCE;
    
    static {
        INSTANCE = new LogEnvelopeEncoder();
        ci0.c_2.b_2 field = ci0.c_2.a("inferenceCommonLogEvent");
        zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("options");
        tag = new zzhj();
        tag.zza(2);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("imageInfo");
        tag = new zzhj();
        tag.zza(3);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Requires a zzsm and a ci0.e_2; other types fail at these casts with ClassCastException.
        final zzsm logEnvelope = (zzsm)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
