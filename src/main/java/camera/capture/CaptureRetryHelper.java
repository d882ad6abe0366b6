package camera.capture;

import androidx.annotation.Nullable;
import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

/**
 * This class provides methods related to capture error recovery for certain devices that fail to capture
 * on the first try.
 */
public class CaptureRetryHelper {

    @Nullable
    public final CaptureFailedRetryQuirk captureRetryQuirk;
    public CaptureRetryHelper() {
        // Looked up once when the helper is built; a null result means the device needs no capture
        // retries.
        captureRetryQuirk = DeviceQuirks.get(CaptureFailedRetryQuirk.class);
    }

    /**
     * Returns the number of times to retry for capture failure
     */
    public int getRetryCount() {
        // Zero when the quirk is absent, so callers make only the first capture attempt.
        return captureRetryQuirk == null ? 0 : captureRetryQuirk.getRetryCount();
    }
}
