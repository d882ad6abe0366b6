package app.feature

/**
 * Registers the features an app defines with the [FeatureRegistry] when the feature module starts.
 */
interface FeatureRegistrar {
    fun register(registry: FeatureRegistry)
}
