/*
 * Enum of summary input kinds, each with a fixed int code from 0 to 2, which zza returns for zzhl.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public enum zzyi implements zzhl {
  INPUT_TYPE_UNKNOWN(0),
  INPUT_TYPE_ARTICLE(1),
  INPUT_TYPE_CONVERSATION(2);

  private final int zze;

  zzyi(int value) {
    this.zze = value;
  }

  @Override
  public final int zza() {
    return zze;
  }
}
