/*
 * Provides one shared encoder for zzhx values. When the class loads, it builds field descriptors
 * for errorCode, isColdCall, imageInfo and options, numbered 1 to 4 in the order listed.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class InferenceEventEncoder implements ci0.d_2
{
    public static final InferenceEventEncoder INSTANCE;
    
    static {
        INSTANCE = new InferenceEventEncoder();
        ci0.c_2.b_2 field = ci0.c_2.a("errorCode");
        zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("isColdCall");
        tag = new zzhj();
        tag.zza(2);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("imageInfo");
        tag = new zzhj();
        tag.zza(3);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("options");
        tag = new zzhj();
        tag.zza(4);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a zzhx and the second a ci0.e_2, otherwise ClassCastException
        // is thrown.
        final zzhx event = (zzhx)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
