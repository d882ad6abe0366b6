/*
 * Stores per-feature privacy configuration strings in the preferences from StorageUtils under a
 * prefixed key, and reads them back. Every write also emits a privacy-config-update event on the
 * given Chameleon context, carrying the new value or the text "null".
 */
package app.privacy2

import android.content.Context
import android.util.Log
import com.ws1.chameleon.ChameleonContext
import com.ws1.telemetrysdk.constants.TelemetrySDKChameleonEvents
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import telemetry.TelemetrySDK
import telemetry.storage.StorageUtils

object PrivacyConfigStore {

    private val TAG = TelemetrySDK::class.java.simpleName
    private const val PREFIX = "PrivacyConfig-"

    /**
     * The key must be built the same way as in setPrivacyConfig. Returns null when preferences are
     * unavailable or nothing is stored.
     */
    fun getPrivacyConfig(context: Context, featureName: String): String? {
        return StorageUtils.getPreferences(context)?.getString(PREFIX + featureName, null)
    }

    fun setPrivacyConfig(context: Context,
                         chameleonContext: ChameleonContext,
                         privacyConfig: String?,
                         feature: TelemetrySDKConstants.Feature) {
        val prefs = StorageUtils.getPreferences(context)
        if (prefs != null) {
            try {
                val editor = prefs.edit()
                // A null privacyConfig is passed through; SharedPreferences treats a null string
                // as removing the key.
                editor.putString(PREFIX + feature.featureName, privacyConfig)
                editor.apply()
            } catch (e: Exception) {
                Log.e(TAG, "Error Storing Privacy Config ${e.message}")
            }
        }

        // Runs even when preferences were unavailable or the write threw, so listeners are
        // notified regardless of persistence.
        chameleonContext.emitEvent(TelemetrySDKChameleonEvents.PRIVACY_CONFIG_UPDATE.toString(), privacyConfig ?: "null", false)
    }
}
