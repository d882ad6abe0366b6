package camera.capture;

import androidx.annotation.Nullable;
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import androidx.camera.core.UseCase;

import java.util.Collection;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

/**
 * Decides whether a camera id and stream configuration combination should be avoided on this
 * device. It uses two quirks looked up once at construction.
 */
public class CaptureCombinationQuirks {

    @Nullable
    public final ImageCaptureFailedForSpecificCombinationQuirk imageCaptureFailedQuirk;

    @Nullable
    public final PreviewGreenTintQuirk previewGreenTintQuirk;

    public CaptureCombinationQuirks() {
        imageCaptureFailedQuirk = DeviceQuirks.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
        previewGreenTintQuirk = DeviceQuirks.get(PreviewGreenTintQuirk.class);
    }

    /**
     * Returns {@code true} if the given camera id and surface configurations combination is in
     * the unsupported list.
     *
     * @param cameraId       the camera id being checked.
     * @param configurations the configurations which will be configured in the specified camera.
     * @return {@code true} if the ImageCapture may fail for the specific configurations
     */
    public boolean isUnsupportedCombination(
            String cameraId, Collection<UseCase> configurations) {
        if (imageCaptureFailedQuirk != null) {
            // When this quirk exists, its answer is final and the green-tint check never runs.
            return imageCaptureFailedQuirk.shouldForceEnableStreamSharing(cameraId, configurations);
        }

        if (previewGreenTintQuirk != null) {
            // A static check; the quirk instance only decides whether it runs.
            if (PreviewGreenTintQuirk.shouldForceEnableStreamSharing(cameraId, configurations)) {
                return true;
            }
        }

        return false;
    }
}
