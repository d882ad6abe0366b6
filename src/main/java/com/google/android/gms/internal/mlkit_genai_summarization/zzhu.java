package com.google.android.gms.internal.mlkit_genai_summarization;

public interface zzhu {
    Object zza();
}
