/*
 * a1_2 implementation whose a casts its argument to zzacc and calls zzf on that object's zzc
 * field.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class b1_2 extends a1_2 {
    @Override
    public final void a(Object obj) {
        ((zzacc) obj).zzc.zzf();
    }
}
