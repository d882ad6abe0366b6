package analytics

import android.content.Context

/**
 * A helper class to create an analytics instance
 */
object AnalyticsFactory {

    /**
     * Create an [AnalyticsTracker] instance with [AnalyticsSettings] and [AnalyticsUpdatesListener]
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun create(context: Context, configurator: AnalyticsSettings, updatesListener: AnalyticsUpdatesListener): AnalyticsTracker =
            ArtemisAnalytics(context, configurator, updatesListener)
}
