package app.lifecycle;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Empty class that only carries Compose stability metadata.
 */
@StabilityInferred(parameters = 1)
public final class StabilityMarkerW {

  /**
   * No fields or methods beyond this constant; the annotation is the content.
   */
  public static final int VERSION = 0;
}
