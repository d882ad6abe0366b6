/*
 * Singleton encoder for zzwv values with a single field, shadowRemovalType, tagged 1 through zzhj.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class ShadowRemovalEncoder implements ci0.d_2 {
    public static final ShadowRemovalEncoder INSTANCE;

    static {
        INSTANCE = new ShadowRemovalEncoder();

        final ci0.c_2.b_2 builder = ci0.c_2.a("shadowRemovalType");
        final zzhj builder2 = new zzhj();
        builder2.zza(1);
        builder.b(builder2.zzb()).a();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Arguments other than a zzwv and a ci0.e_2 fail here with ClassCastException.
        final zzwv shadowRemovalOptions = (zzwv) o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2) o2;
        throw null;
    }
}
