// Stand-in for the remote feature-rules engine's registry extension: the rules come
// from the device-management console, a server not here. It holds no remote rule, so it leaves
// every feature in the state the tree's own registry and defaults give it; its change listeners
// are kept and never told.
package app.remoteconfig

import an.ConfigExtension
import app.config.RemoteConfigSource
import app.feature.Feature
import app.feature.FeatureState
import statemapping.DefaultStateMapper
import java.util.concurrent.CopyOnWriteArraySet

class RemoteStateController(
    @Suppress("unused") private val source: RemoteConfigSource?,
    @Suppress("unused") private val mapper: DefaultStateMapper,
) : ConfigExtension {

    private val listeners = CopyOnWriteArraySet<ConfigExtension.ConfigChangeListener>()

    override fun addConfigChangeListener(configChangeListener: ConfigExtension.ConfigChangeListener) {
        listeners.add(configChangeListener)
    }

    override fun removeConfigChangeListener(configChangeListener: ConfigExtension.ConfigChangeListener) {
        listeners.remove(configChangeListener)
    }

    override fun applyFeatureState(builder: FeatureState.Builder, feature: Feature) {
        // no remote rule: the feature keeps the state the registry resolved
    }
}
