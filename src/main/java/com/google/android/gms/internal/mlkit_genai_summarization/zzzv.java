/*
 * Interface of four methods, two of which take a zzud or a zzyv and return a zzzv.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public interface zzzv {

    String zzc();

    byte[] zzd(int mode, boolean flag);

    zzzv zza(zzud config);

    zzzv zzb(zzyv builder);
}
