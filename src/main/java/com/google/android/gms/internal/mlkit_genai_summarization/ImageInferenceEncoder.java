/*
 * Singleton encoder for zzih values that declares four fields: errorCode (tag 1), imageInfo (2),
 * isColdCall (3) and params (4). Each field gets its tag from a separate zzhj, set with zza and
 * read back with zzb.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class ImageInferenceEncoder implements ci0.d_2 {
    public static final ImageInferenceEncoder INSTANCE;

    static {
        INSTANCE = new ImageInferenceEncoder();

        final ci0.c_2.b_2 builder = ci0.c_2.a("errorCode");
        final zzhj builder2 = new zzhj();
        builder2.zza(1);
        builder.b(builder2.zzb()).a();

        final ci0.c_2.b_2 builder3 = ci0.c_2.a("imageInfo");
        final zzhj builder4 = new zzhj();
        builder4.zza(2);
        builder3.b(builder4.zzb()).a();

        final ci0.c_2.b_2 builder5 = ci0.c_2.a("isColdCall");
        final zzhj builder6 = new zzhj();
        builder6.zza(3);
        builder5.b(builder6.zzb()).a();

        final ci0.c_2.b_2 builder7 = ci0.c_2.a("params");
        final zzhj builder8 = new zzhj();
        builder8.zza(4);
        builder7.b(builder8.zzb()).a();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Arguments of any other type than zzih and ci0.e_2 fail these casts with
        // ClassCastException.
        final zzih imageInferenceEvent = (zzih) o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2) o2;
        throw null;
    }
}
