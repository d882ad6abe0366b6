package camera.capture;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.l_2;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.utils.ImageUtil;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

/**
 * This class provides methods related to {@link ImageProxy} rotation handling.
 */
public class RotationHelper {

    /**
     * Returns whether the rotation should be applied: always, unless the quirk reports the
     * rotation option as unsupported.
     */
    public boolean shouldApplyRotation() {
        // The registry is queried on every call; the result is not cached in a field.
        @Nullable ImageCaptureRotationOptionQuirk imageCaptureRotationOptionQuirk = DeviceQuirks.get(
                ImageCaptureRotationOptionQuirk.class);
        // A missing quirk means rotation is always applied; otherwise the quirk's answer for l_2.j
        // decides.
        return imageCaptureRotationOptionQuirk == null || imageCaptureRotationOptionQuirk.k(l_2.j);
    }

    /**
     * Returns whether the rotation should be applied to the given {@link ImageProxy}, depending
     * on its format.
     */
    public boolean shouldApplyRotationTo(ImageProxy image) {
        // Short-circuits: the format check runs only when rotation applies at all.
        return shouldApplyRotation() && ImageUtil.n(image.getFormat());
    }

}
