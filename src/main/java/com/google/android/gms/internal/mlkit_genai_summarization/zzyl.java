package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

public final class zzyl {
  private final zzyi zza;
  private final zzyj zzb;
  private final zzue zzc;

  /**
   * Creates a new instance from the given builder.
   *
   * @param builder The builder to use to create the instance.
   */
  public zzyl(zzyh builder, zzyk unused) {

    this.zza = zzyh.zze(builder);
    this.zzb = zzyh.zzf(builder);
    this.zzc = zzyh.zza(builder);
  }

  /**
   * Getters map to tags out of name order: zzb is tag 1, zzc is tag 2 and zza is tag 3. Each
   * returns null when the builder left it unset.
   */
  @zzhn(zza = 3)
  public final @Nullable zzue zza() {
    return zzc;
  }

  @zzhn(zza = 1)
  public final @Nullable zzyi zzb() {
    return zza;
  }

  @zzhn(zza = 2)
  public final @Nullable zzyj zzc() {
    return zzb;
  }
}
