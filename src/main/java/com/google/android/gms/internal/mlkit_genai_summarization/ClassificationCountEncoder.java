/*
 * Singleton encoder for zzuu values that declares two fields, classificationName with tag 1 and
 * count with tag 2. For each field, the tag is set on a fresh zzhj and the zzhj.zzb value is
 * attached to the named field.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class ClassificationCountEncoder implements ci0.d_2 {
    public static final ClassificationCountEncoder INSTANCE;

    static {
        INSTANCE = new ClassificationCountEncoder();

        final ci0.c_2.b_2 builder = ci0.c_2.a("classificationName");
        final zzhj builder2 = new zzhj();
        builder2.zza(1);
        builder.b(builder2.zzb()).a();

        final ci0.c_2.b_2 builder3 = ci0.c_2.a("count");
        final zzhj builder4 = new zzhj();
        builder4.zza(2);
        builder3.b(builder4.zzb()).a();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Both parameters are typed Object, so an argument that is not a zzuu and a ci0.e_2 fails
        // these casts with ClassCastException.
        final zzuu classificationCount = (zzuu) o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2) o2;
        throw null;
    }
}
