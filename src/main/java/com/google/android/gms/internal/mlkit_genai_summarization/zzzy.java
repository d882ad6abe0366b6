/*
 * Abstract config exposing a String, a boolean and an int. Static zzd returns a dd_2 already given
 * genai-summarization, true and 1.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public abstract class zzzy {
  public static zzzx zzd(String str) {
    dd_2 builder = new dd_2();
    builder.a("genai-summarization");
    builder.zza(true);
    builder.zzb(1);
    return builder;
  }

  public abstract String zzb();

  public abstract boolean zzc();

  public abstract int zza();
}
