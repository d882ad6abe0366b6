/*
 * Singleton encoder for zzzp values that declares two fields, result with tag 1 and ok with tag 2.
 * Each tag comes from its own zzhj.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class ResultOkEncoder implements ci0.d_2 {
    public static final ResultOkEncoder INSTANCE;

    static {
        INSTANCE = new ResultOkEncoder();

        final ci0.c_2.b_2 builder = ci0.c_2.a("result");
        final zzhj builder2 = new zzhj();
        builder2.zza(1);
        builder.b(builder2.zzb()).a();

        final ci0.c_2.b_2 builder3 = ci0.c_2.a("ok");
        final zzhj builder4 = new zzhj();
        builder4.zza(2);
        builder3.b(builder4.zzb()).a();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Passing anything other than a zzzp and a ci0.e_2 fails these casts with
        // ClassCastException.
        final zzzp resultOk = (zzzp) o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2) o2;
        throw null;
    }
}
