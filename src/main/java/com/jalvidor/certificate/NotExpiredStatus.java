package com.jalvidor.certificate;

import annotations.NonNull2;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Certificate status that indicates that the certificate is not expired.
 */

@StabilityInferred(parameters = 1)
public final class NotExpiredStatus extends ValidityResult
{
  public static final int FLAG_DEFAULT = 0;

  @NonNull2
  public static final NotExpiredStatus INSTANCE = new NotExpiredStatus();

  public NotExpiredStatus()
  {
    // INSTANCE is the shared value of this status.
    super();
  }

  @NonNull2
  @Override
  public String toString()
  {
    return "Not Expired";
  }
}
