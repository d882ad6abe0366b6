/*
 * Provides one shared encoder for zzys values. When the class loads, it builds a field descriptor
 * for each of width, height, startX and startY, tagged 1 to 4 in that order through a fresh zzhj
 * for each.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.IOException;

public final class CropRegionEncoder implements ci0.d_2
{
    public static final CropRegionEncoder INSTANCE;
    
    static {
        INSTANCE = new CropRegionEncoder();
        // Each descriptor is built the same way: name the field, set its number on a new zzhj,
        // attach zzhj.zzb() with b and finish with a.
        ci0.c_2.b_2 field = ci0.c_2.a("width");
        zzhj tag = new zzhj();
        tag.zza(1);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("height");
        tag = new zzhj();
        tag.zza(2);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("startX");
        tag = new zzhj();
        tag.zza(3);
        field.b(tag.zzb()).a();
        field = ci0.c_2.a("startY");
        tag = new zzhj();
        tag.zza(4);
        field.b(tag.zzb()).a();
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The first argument must be a zzys and the second a ci0.e_2; any other type fails here
        // with ClassCastException.
        final zzys cropRegion = (zzys)o;
        final ci0.e_2 objectEncoderContext = (ci0.e_2)o2;
        throw null;
    }
}
