package com.jalvidor.certificate;

import annotations.NonNull2;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Certificate status that indicates that the certificate is expired.
 */

@StabilityInferred(parameters = 1)
public final class ExpiredStatus extends DocumentHandler
{
  public static final int FLAG_DEFAULT = 0;

  @NonNull2
  public static final ExpiredStatus INSTANCE = new ExpiredStatus();

  public ExpiredStatus() {
    // Passes null to the parent constructor, like the sibling status classes.
    super(null);
  }

  @NonNull2
  @Override
  public String toString()
  {
    return "Expired";
  }
}
