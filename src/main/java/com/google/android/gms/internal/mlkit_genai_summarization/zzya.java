package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

/**
 * Holds the zzyl taken from the builder at construction. zza returns null if none was set.
 */
public final class zzya {
  private final zzyl zza;

  /**
   * Creates a new instance from the given builder.
   *
   * @param builder The builder to use to create the instance.
   */
  public zzya(zzxy builder, zzxz unused) {

    this.zza = zzxy.zzc(builder);
  }

  @zzhn(zza = 1)
  public final @Nullable zzyl zza() {
    return zza;
  }
}
