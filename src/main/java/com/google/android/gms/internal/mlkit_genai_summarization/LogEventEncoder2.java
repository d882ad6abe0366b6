/*
 * Singleton encoder for zzik values that declares three fields: logEventKey (tag 1), eventCount
 * (2) and inferenceDurationStats (3). Each tag is built on its own zzhj.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class LogEventEncoder2 implements ci0.d_2 {
    public static final LogEventEncoder2 INSTANCE;

    static {
        INSTANCE = new LogEventEncoder2();

        final ci0.c_2.b_2 builder = ci0.c_2.a("logEventKey");
        final zzhj builder2 = new zzhj();
        builder2.zza(1);
        builder.b(builder2.zzb()).a();

        final ci0.c_2.b_2 builder3 = ci0.c_2.a("eventCount");
        final zzhj builder4 = new zzhj();
        builder4.zza(2);
        builder3.b(builder4.zzb()).a();

        final ci0.c_2.b_2 builder5 = ci0.c_2.a("inferenceDurationStats");
        final zzhj builder6 = new zzhj();
        builder6.zza(3);
        builder5.b(builder6.zzb()).a();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // A wrong argument type fails these casts with ClassCastException before anything is
        // written.
        final zzik aggregatedLogEvent = (zzik) o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2) o2;
        throw null;
    }
}
