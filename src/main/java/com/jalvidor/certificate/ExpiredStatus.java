/*
 * Defines the expired case of ValidityResult, with a shared INSTANCE whose text form is "Expired".
 */
package com.jalvidor.certificate;

import annotations.NonNull2;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Certificate status that indicates that the certificate is expired.
 */

@StabilityInferred(parameters = 1)
public final class ExpiredStatus extends ValidityResult
{
  public static final int FLAG_DEFAULT = 0;

  /**
   * Callers can reuse this one value; the public constructor still allows other instances.
   */
  @NonNull2
  public static final ExpiredStatus INSTANCE = new ExpiredStatus();

  public ExpiredStatus() {
    super();
  }

  @NonNull2
  @Override
  public String toString()
  {
    return "Expired";
  }
}
