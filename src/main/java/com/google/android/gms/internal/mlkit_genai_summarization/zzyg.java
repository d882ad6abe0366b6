package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

public final class zzyg {
  private final zzyl zza;
  private final zzxp zzb;

  /**
   * Creates a new instance from the given builder.
   *
   * @param builder The builder to use to create the instance.
   */
  public zzyg(zzye builder, zzyf unused) {

    this.zza = zzye.zze(builder);
    this.zzb = zzye.zza(builder);
  }

  /**
   * Tag 2 belongs to zzxp and tag 1 to zzyl, the reverse of the alphabetical order of the getter
   * names.
   */
  @zzhn(zza = 2)
  public final @Nullable zzxp zza() {
    return zzb;
  }

  @zzhn(zza = 1)
  public final @Nullable zzyl zzb() {
    return zza;
  }
}
