package app.lifecycle;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Empty class that only carries Compose stability metadata.
 */
@StabilityInferred(parameters = 1)
public final class StabilityMarkerY {

  /**
   * Carries no state or behaviour besides this constant and its annotation.
   */
  public static final int VERSION = 0;
}
