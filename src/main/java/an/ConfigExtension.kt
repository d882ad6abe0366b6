package an

import app.feature.Feature
import app.feature.FeatureState

/**
 * A source of feature overrides (for instance the remote app settings of RegistryExtension): it
 * sets a feature's state on the builder where it holds a value for it, and tells its listeners
 * when its values change. FeatureModule binds the app's one.
 */
interface ConfigExtension {

    fun addConfigChangeListener(configChangeListener: ConfigChangeListener)

    fun removeConfigChangeListener(configChangeListener: ConfigChangeListener)

    /** Sets the state of [feature] on [builder] where this source overrides it; else leaves it. */
    fun applyFeatureState(builder: FeatureState.Builder, feature: Feature)

    /** Told when the extension's values change. */
    fun interface ConfigChangeListener {
        fun onConfigChanged()
    }
}
