package app.feature

/**
 * This is the default feature registrar which can be used to register all the required features
 */
open class DefaultFeatureRegistrar : FeatureRegistrar {
    override fun register(registry: FeatureRegistry) {}
}
