/*
 * Serializes one object into a byte array. It runs an n4_2 writer over a fresh
 * ByteArrayOutputStream, using the ObjectEncoder map, the ValueEncoder map and the fallback
 * encoder supplied at construction.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import annotation2.NonNull2;
import com.google.firebase.encoders.ObjectEncoder;

public final class zzhs {
    private final ObjectEncoder zzc;
    private final Map zza;
    private final Map zzb;

    /**
     * The maps are stored as given, and zzhr.zza passes in fresh copies.
     */
    public zzhs(Map map, Map map2, ObjectEncoder objectEncoder) {
        this.zza = map;
        this.zzb = map2;
        this.zzc = objectEncoder;
    }

    @NonNull2
    public final byte[] zza(@NonNull2 Object obj) {
        byte[] bArr;
        // A new stream is made per call, so each result holds only this object's bytes and calls
        // share no output state.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            new n4_2(byteArrayOutputStream, this.zza, this.zzb, this.zzc).t(obj);
        } catch (IOException unused) {
            // Ignored; whatever was written so far is returned.
        }
        bArr = byteArrayOutputStream.toByteArray();
        return bArr;
    }
}
