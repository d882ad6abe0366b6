package app.lifecycle;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Empty class that only carries Compose stability metadata.
 */
@StabilityInferred(parameters = 1)
public final class StabilityMarkerX {

  /**
   * Holds nothing but this constant; the class exists for its annotation.
   */
  public static final int VERSION = 0;
}
