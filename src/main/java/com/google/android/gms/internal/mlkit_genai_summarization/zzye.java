/*
 * Mutable builder holding a zzyl and a zzxp. zzb and zzc set them and return this, the static zze
 * and zza let zzyg's constructor read them, and zzd builds the zzyg.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class zzye {
  private zzyl zza;
  private zzxp zzb;

  public static zzxp zza(zzye builder) {
    return builder.zzb;
  }

  public static zzyl zze(zzye builder) {
    return builder.zza;
  }

  public final zzye zzb(zzyl options) {
    this.zza = options;
    return this;
  }

  public final zzye zzc(zzxp config) {
    this.zzb = config;
    return this;
  }

  public final zzyg zzd() {
    return new zzyg(this, null);
  }
}
