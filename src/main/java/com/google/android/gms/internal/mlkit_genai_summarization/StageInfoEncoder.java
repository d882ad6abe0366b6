/*
 * Provides one shared encoder for zzzm values. When the class loads, it builds field descriptors
 * for stageId, numbered 1, and device, numbered 2.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class StageInfoEncoder implements ci0.d_2
{
    public static final StageInfoEncoder INSTANCE;
    
    static {
        INSTANCE = new StageInfoEncoder();
        ci0.c_2.b_2 field = ci0.c_2.a("stageId");
        zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("device");
        tag = new zzhj();
        tag.zza(2);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Needs a zzzm and a ci0.e_2; other types fail here with ClassCastException.
        final zzzm stageInfo = (zzzm)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
