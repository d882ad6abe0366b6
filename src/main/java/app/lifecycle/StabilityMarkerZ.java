package app.lifecycle;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Empty class that only carries Compose stability metadata.
 */
@StabilityInferred(parameters = 1)
public final class StabilityMarkerZ {

  /**
   * Only this constant is declared; the annotation is what the class carries.
   */
  public static final int VERSION = 0;
}
