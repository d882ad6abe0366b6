/*
 * Defines the renewal-due case of ValidityResult, offered as a shared INSTANCE.
 */
package com.jalvidor.certificate;

import annotations.NonNull2;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Certificate status that indicates a certificate is due renewal.
 */

@StabilityInferred(parameters = 1)
public final class RenewalDueStatus extends ValidityResult {

  public static final int FLAG_DEFAULT = 0;

  @NonNull2
  public static final RenewalDueStatus INSTANCE = new RenewalDueStatus();

  public RenewalDueStatus() {
    super();
  }

  @NonNull2
  @Override
  public String toString() {
    // The text gives the renewal window: 30 minutes for beta or debug builds and 5 days otherwise,
    // the same numbers as in RenewalPeriod.
    return "About to expire based on the renewal period: If beta or debug, renewal period is 30 minutes, otherwise it is 5 days.";
  }

}
