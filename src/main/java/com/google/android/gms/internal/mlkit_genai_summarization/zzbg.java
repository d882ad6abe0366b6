package com.google.android.gms.internal.mlkit_genai_summarization;

/** Supplies the error reported when the AICore service disconnects during inference. */
public final class zzbg implements zzem {
    @Override
    public final Object zza() {
        int defaultCode = zzbw.zzc;
        return zzaw.zzf(6, "AICore service disconnected",
            null);
    }
}
