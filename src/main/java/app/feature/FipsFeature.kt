/*
 * Registers a single FIPS feature that starts enabled on the GA channel, cannot be toggled
 * locally, and reports state changes to a new FeatureChangeListener.
 */
package app.feature

import com.lanrilor.feature.FeatureChannel
import com.lanrilor.feature.StateValue

open class FipsFeature : DefaultFeatureRegistrar() {

    override fun register(registry: FeatureRegistry) {
        super.register(registry)
        registry.register(createFeature(FIPS_FEATURE_ID, FIPS_FEATURE_SUMMARY))
    }

    /**
     * The defaults give an enabled GA feature with local enablement change turned off and a
     * listener attached; pass withStateChangeListener as false to get no listener.
     */
    fun createFeature(
        id: String,
        summary: String,
        defaultState: StateValue = StateValue.ENABLED,
        channel: FeatureChannel = FeatureChannel.GA,
        allowToChangeEnablementLocally: Boolean = false,
        withStateChangeListener: Boolean = true,
    ): Feature {
        val featureState = FeatureState.Builder().apply { value = defaultState }.build()

        val stateChangeListener = if (withStateChangeListener)
            // Each call creates its own listener instance, and the bound reference matches the
            // (String, StateValue) listener type that Feature expects.
            FeatureChangeListener()::onStateChange else null

        return Feature(
            id = id,
            summary = summary,
            channel = channel,
            defaultState = featureState,
            stateChangeListener = stateChangeListener,
            allowLocalEnablementChange = allowToChangeEnablementLocally,
        )
    }

    companion object {
        const val FIPS_FEATURE_ID = "enable_x86_fips"
        const val FIPS_FEATURE_SUMMARY = "Enable X86 FIPS"
    }
}
