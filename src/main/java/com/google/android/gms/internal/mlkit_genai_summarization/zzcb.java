package com.google.android.gms.internal.mlkit_genai_summarization;

/** Supplies the error reported when the AICore service disconnects during a download request. */
public final class zzcb implements zzem {
    @Override
    public final Object zza() {
        int defaultCode = zzcq.zzb;
        return zzaw.zzc(6,
            "AICore service disconnected", null);
    }
}
