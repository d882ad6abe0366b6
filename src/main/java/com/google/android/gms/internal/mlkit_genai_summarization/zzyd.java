package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

/**
 * Holds the zzyl taken from zzyb at build time. It stays null if zza was never called.
 */
public final class zzyd {
  private final zzyl zza;

  /**
   * Creates a new instance from the given builder.
   *
   * @param builder The builder to use to create the instance.
   */
  public zzyd(zzyb builder, zzyc unused) {

    this.zza = zzyb.zzc(builder);
  }

  @zzhn(zza = 1)
  public final @Nullable zzyl zza() {
    return zza;
  }
}
