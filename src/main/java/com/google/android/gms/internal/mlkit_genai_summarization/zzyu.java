/*
 * Final class overriding equals and hashCode; both throw NullPointerException, as throw null does.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import androidx.annotation.Nullable;

public final class zzyu {
  @Override
  public final boolean equals(@Nullable Object obj) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
