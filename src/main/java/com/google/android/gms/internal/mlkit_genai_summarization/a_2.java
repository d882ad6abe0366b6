/*
 * InstanceCache subclass whose create, given a zzzy config, builds a zzaad. It passes in the
 * application context and ComponentProvider of the MlKitContext singleton, a zzzz built from that
 * context and config, and the key from config.zzb().
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import mlkit.ComponentProvider;
import mlkit.shared.InstanceCache;
import mlkit.MlKitContext;

public final class a_2 extends InstanceCache {
    // Not meant to be called: always throws.
    public a_2() {
        super();
        throw null;
    }

    public a_2(zzaal marker) {
    }

    @Override
    public final Object create(Object obj) {
        zzzy config = (zzzy) obj;
        MlKitContext mlKitContext = MlKitContext.getInstance();
        zzzz dispatcher = new zzzz(MlKitContext.getInstance().getApplicationContext(), config);
        String key = config.zzb();
        return new zzaad(mlKitContext.getApplicationContext(), (ComponentProvider) mlKitContext.get(ComponentProvider.class), dispatcher, key);
    }
}
