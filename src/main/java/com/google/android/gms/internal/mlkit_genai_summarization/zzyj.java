/*
 * Enum of bullet-count output types, where zza returns each fixed code; for example, TWO_BULLETS
 * gives 2, and unknown gives 0.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public enum zzyj implements zzhl {
  OUTPUT_TYPE_UNKNOWN(0),
  OUTPUT_TYPE_ONE_BULLET(1),
  OUTPUT_TYPE_TWO_BULLETS(2),
  OUTPUT_TYPE_THREE_BULLETS(3);

  private final int zzf;

  zzyj(int value) {
    this.zzf = value;
  }

  @Override
  public final int zza() {
    return zzf;
  }
}
