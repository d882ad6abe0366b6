package camera.capture;

import android.media.MediaCodec;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import usecase.PreviewSurface;

import java.util.Collections;
import java.util.List;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

/**
 * Sorts output configs so that preview and image reader surfaces come first and MediaCodec
 * surfaces last, when the device has the surface order quirk.
 */
public class SurfaceOrderSorter {

  /**
   * Lower keys sort first: preferred surfaces, then default, then encoder surfaces last.
   */
  public static final int SURFACE_ORDER_PREFERRED = 0;
  public static final int SURFACE_ORDER_DEFAULT = 1;
  public static final int SURFACE_ORDER_ENCODER = 2;

  public final boolean hasSurfaceOrderQuirk;

  public SurfaceOrderSorter() {
    hasSurfaceOrderQuirk = (DeviceQuirks.get(SurfaceOrderQuirk.class) != null);
  }

  public final int getSurfaceSortKey(DeferrableSurface surface) {
    // Checked first, so a MediaCodec container always gets the encoder key.
    if (surface.getContainerClass() == MediaCodec.class) {
      return SURFACE_ORDER_ENCODER;
    }
    if (surface.getContainerClass() == PreviewSurface.class
            || surface.getContainerClass() == imagereader.ImageReaderSurface.class) {
      return SURFACE_ORDER_PREFERRED;
    }
    return SURFACE_ORDER_DEFAULT;
  }

  /* Sorts a list of surfaces so that they're in the order preferred by a device. */
  public void sortByOrder(List<SessionConfig.OutputConfig> surfaces) {
    // Without the quirk, the list keeps the order the caller gave it.
    if (!hasSurfaceOrderQuirk) {
      return;
    }

    // Keys are 0 to 2, so the subtraction cannot overflow. Collections.sort is stable, so surfaces
    // with equal keys keep their relative order.
    Collections.sort(
            surfaces,
            (surface1, surface2) ->
                    getSurfaceSortKey(surface1.getSurface()) - getSurfaceSortKey(surface2.getSurface()));
  }
}
