/*
 * Passes the camera2 CONTROL_SETTINGS_OVERRIDE key, the zoom override value and the given priority
 * to the options, but only on API 34 or later; on older versions the options stay untouched.
 */
package camera.compat

import android.hardware.camera2.CaptureRequest
import android.os.Build
import androidx.annotation.OptIn
import androidx.camera.core.impl.Config

object CameraSettingsOverrides {
    /**
     * Turns on the zoom settings override on Android 14 (API 34) and above.
     */
    @OptIn(markerClass = [b1.p_2::class])
    @JvmStatic
    fun applySettingsOverride(
        options: t0.a_2.a_3,
        priority: Config.OptionPriority
    ) {
        // These camera2 constants exist only from API 34.
        if (Build.VERSION.SDK_INT >= 34) {
            options.m(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                priority
            )
        }
    }
}
