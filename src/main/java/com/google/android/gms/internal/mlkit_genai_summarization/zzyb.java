/*
 * Mutable builder holding one zzyl: zza stores it and returns this, and zzb builds a zzyd from it.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzyb {
  private zzyl zza;

  public static zzyl zzc(zzyb builder) {
    return builder.zza;
  }

  public final zzyb zza(zzyl options) {
    this.zza = options;
    return this;
  }

  public final zzyd zzb() {
    return new zzyd(this, null);
  }
}
