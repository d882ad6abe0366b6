package com.jalvidor.certificate;

import annotations.NonNull2;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Certificate status that indicates that the certificate is not expired.
 */

@StabilityInferred(parameters = 1)
public final class NotExpiredStatus extends DocumentHandler
{
  public static final int FLAG_DEFAULT = 0;

  @NonNull2
  public static final NotExpiredStatus INSTANCE = new NotExpiredStatus();

  public NotExpiredStatus()
  {
    // Passes null to the parent constructor; INSTANCE is the shared value of this status.
    super(null);
  }

  @NonNull2
  @Override
  public String toString()
  {
    return "Not Expired";
  }
}
