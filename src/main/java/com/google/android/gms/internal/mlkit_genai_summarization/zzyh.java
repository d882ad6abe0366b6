/*
 * Mutable builder for zzyl holding an input type zzyi, an output type zzyj and a zzue. Each setter
 * returns this for chaining, the static accessors feed zzyl's constructor, and zzg builds the zzyl
 * with null as its second argument. Any field left unset reaches zzyl as null.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyh {
  private zzyi zza;
  private zzue zzc;
  private zzyj zzb;

  public static zzue zza(zzyh builder) {
    return builder.zzc;
  }

  public static zzyi zze(zzyh builder) {
    return builder.zza;
  }

  public static zzyj zzf(zzyh builder) {
    return builder.zzb;
  }

  public final zzyh zzb(zzyi inputType) {
    this.zza = inputType;
    return this;
  }

  public final zzyh zzc(zzue config) {
    this.zzc = config;
    return this;
  }

  public final zzyh zzd(zzyj outputType) {
    this.zzb = outputType;
    return this;
  }

  public final zzyl zzg() {
    return new zzyl(this, null);
  }
}
