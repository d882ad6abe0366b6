/*
 * Logs every feature state change it receives, with an extra message for the FIPS feature.
 */
package app.feature

import app.util2.Logger2
import com.lanrilor.feature.StateValue

class FeatureChangeListener {
    fun onStateChange(featureId: String, state: StateValue) {
        Logger2.debug(LOG_TAG, "$featureId state changed, ${state.name}")

        when (featureId) {
            // Other feature ids fall through the when with only the generic log above.
            FipsFeature.FIPS_FEATURE_ID -> {
                Logger2.debug(LOG_TAG, "Toggled x86 FIPS mode successfully")
            }
        }
    }

    companion object {
        const val LOG_TAG = "FeatureChangeLsn"
    }
}
