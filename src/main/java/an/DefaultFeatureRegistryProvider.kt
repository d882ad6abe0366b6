package an

import app.feature.Feature
import app.feature.FeatureRegistryProvider
import app.feature.FeatureState
import com.lanrilor.feature.FeatureChannel
import com.lanrilor.feature.StateValue

/**
 * The root state provider of the feature registry by release channel: a build of [channel] ships the
 * features of its own channel and of the channels released further (a Beta build ships Beta and GA
 * features, a GA build only GA ones). A feature of a channel the build does not ship is UNAVAILABLE;
 * the state of every other feature is left as it is.
 */
class DefaultFeatureRegistryProvider(private val channel: FeatureChannel) : FeatureRegistryProvider {

    override fun updateState(builder: FeatureState.Builder, feature: Feature) {
        // FeatureChannel is declared from the least released (Dev) to the most released (GA).
        if (feature.channel.ordinal < channel.ordinal) {
            builder.value = StateValue.UNAVAILABLE
        }
    }
}
