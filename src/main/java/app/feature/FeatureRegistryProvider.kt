package app.feature

/**
 * The root source of the state of features that [FeatureRegistry] asks first: it sets the state of
 * a feature on the builder (for instance UNAVAILABLE for a feature of a channel the build does not
 * ship).
 */
fun interface FeatureRegistryProvider {

    fun updateState(builder: FeatureState.Builder, feature: Feature)
}
