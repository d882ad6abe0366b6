// Stand-in for the remote feature-rules engine: the rules come from the
// device-management console, a server not here. This source fetches nothing, so no remote rule
// ever changes a feature; the listeners it is given are kept and never told.
package app.config

import featureevents.FeatureStateEvents
import java.util.concurrent.CopyOnWriteArraySet

class RemoteConfigSource(
    @Suppress("unused") private val fetchUrls: SDKRemoteConfigProvider,
    @Suppress("unused") private val featureConfig: ConfigProvider?,
) {
    private val listeners = CopyOnWriteArraySet<FeatureStateEvents.IFeatureStateListener>()

    fun addListener(listener: FeatureStateEvents.IFeatureStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: FeatureStateEvents.IFeatureStateListener) {
        listeners.remove(listener)
    }
}
