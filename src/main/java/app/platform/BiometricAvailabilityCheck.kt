package app.platform

import android.os.Build

/**
 * Whether the platform's biometric availability check can be made: BiometricManager's
 * canAuthenticate(authenticators) stands from Android 11 (R) on. BaseDevicePinFragment picks
 * which device-security screen it opens by it.
 */
object BiometricAvailabilityCheck {

    fun isCheckEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
