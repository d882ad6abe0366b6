package extension

import app.feature.Feature
import app.feature.FeatureState

/**
 * A local source of feature state that the feature registry consults after its state provider:
 * it sets the state of a feature on the builder where it has a say about it and leaves the builder
 * as it is otherwise. Its callbacks are told when its values change, so that the registry resolves
 * its features again.
 */
interface FeatureExtension {

    /** Sets the state of [feature] on [builder] where this extension decides it; else leaves it. */
    fun updateState(builder: FeatureState.Builder, feature: Feature)

    fun addCallback(callback: Callback)

    fun removeCallback(callback: Callback)

    /** Told when the values of the extension change. */
    fun interface Callback {
        fun onChanged()
    }
}
