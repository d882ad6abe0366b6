// Stand-in for the feature module's telemetry: it would report feature states to the
// device-management console, a server not here. It records nothing.
package app.feature

object FeatureTelemetry {

    @JvmStatic
    fun attach(@Suppress("UNUSED_PARAMETER") registry: FeatureRegistry?) {
        // records nothing
    }
}
