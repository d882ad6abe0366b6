/*
 * Mutable builder holding one zzyl: zza stores it and returns this for chaining, and zzb wraps it
 * in a new zzya.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzxy {
  private zzyl zza;

  public static zzyl zzc(zzxy builder) {
    return builder.zza;
  }

  public final zzxy zza(zzyl options) {
    this.zza = options;
    return this;
  }

  public final zzya zzb() {
    return new zzya(this, null);
  }
}
