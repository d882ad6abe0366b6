/*
 * Holds a process-wide on/off flag for vision mode, along with static helpers that pass branding
 * data to and from CallbackProvider. The flag changes only through enableVision and disableVision
 * and starts as false. The branding calls do not read the flag, so callers check isEnabled
 * themselves. measureSpec is a separate helper that picks a view size from a MeasureSpec.
 */
package app.ui.util

import android.view.View
import android.view.View.MeasureSpec
import branding2.CallbackProvider
import branding2.VisionBrandingData
import kotlin.math.min
import v.k1_2

/**
 * Helper logic to apply branding and other vision-specific aspects of app UI.
 */
class VisionMode {
    companion object VisionModeHelper {
        /**
         * This companion field is shared by every caller and has no synchronization.
         */
        private var enabled = false

        @JvmStatic
        val isEnabled: Boolean
            get() = enabled

        @JvmStatic
        @k1_2(otherwise = 2)
        fun getBrandingData(): VisionBrandingData? {
            return CallbackProvider.getBrandingData()
        }

        @JvmStatic
        fun refreshBranding() {
            CallbackProvider.refresh()
        }

        @JvmStatic
        fun measureSpec(defaultSize: Int, measureSpec: Int): Int {
            val measureSpecMode = View.MeasureSpec.getMode(measureSpec)
            val measureSpecDimension = View.MeasureSpec.getSize(measureSpec)
            // EXACTLY uses the spec's size, and AT_MOST caps the default at it. For example, a
            // default of 200 with AT_MOST 150 gives 150. UNSPECIFIED keeps the default, and any
            // other mode throws.
            return when (measureSpecMode) {
                MeasureSpec.EXACTLY -> measureSpecDimension
                MeasureSpec.AT_MOST -> min(defaultSize, measureSpecDimension)
                MeasureSpec.UNSPECIFIED -> defaultSize
                else -> throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun enableVision() {
            enabled = true
        }

        @JvmStatic
        fun disableVision() {
            enabled = false
        }

        @JvmStatic
        fun applyBranding(visionBrandingData: VisionBrandingData) {
            CallbackProvider.setBrandingData(visionBrandingData)
        }
    }
}
