/*
 * Encoder registry implementing Configurator. Registrations fill two class-keyed maps, one of
 * ObjectEncoders and one of ValueEncoders. zza snapshots both maps together with the shared zzhq
 * fallback into a zzhs.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import java.util.HashMap;
import java.util.Map;
import annotation2.NonNull2;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import encoderconfig.Configurator;

public final class zzhr implements Configurator {
    /**
     * Constant 0, read by zzhq.
     */
    public static final int zza;
    private static final ObjectEncoder zzb;
    private final Map zzc = new HashMap();
    private final Map zzd = new HashMap();
    private final ObjectEncoder zze = zzb;

    static {
        zza = 0;
        zzb = new zzhq();
    }

    @Override // encoderconfig.Configurator
    @NonNull2
    public final Configurator registerEncoder(@NonNull2 Class cls, @NonNull2 ValueEncoder valueEncoder) {
        zzd.put(cls, valueEncoder);
        // Removing the class from the other map keeps each class in at most one map, so the latest
        // registration of either kind wins. For example, registering an ObjectEncoder for String
        // after a ValueEncoder leaves only the ObjectEncoder.
        zzc.remove(cls);
        return this;
    }

    @Override // encoderconfig.Configurator
    @NonNull2
    public final Configurator registerEncoder(@NonNull2 Class cls, @NonNull2 ObjectEncoder objectEncoder) {
        zzc.put(cls, objectEncoder);
        zzd.remove(cls);
        return this;
    }

    public final zzhs zza() {
        // The maps are copied, so registrations made after this call do not change a zzhs that was
        // already built.
        return new zzhs(new HashMap(zzc), new HashMap(zzd), zze);
    }
}
