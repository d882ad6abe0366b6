/*
 * Passes message reporter calls to the injected analytics tracker as events of type "Event",
 * logging each one. logMessage sends one event with no properties. logEvent sends one event per
 * map entry, each with a single property.
 */
package analytics2

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.analytics.MessageReporter
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import javax.inject.Inject

class ContentAnalyticsTracker(): MessageReporter, InjectableTarget {

    @Inject
    lateinit var analyticsV2: AnalyticsTracker

    private val logTag = LogTags.prefixTag("ContentAnalytics")

    /**
     * Fills analyticsV2 when the object is constructed; track calls made before injection would
     * throw.
     */
    init {
        AppComponent.inject(this)
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.inject(this)
    }

    override fun logMessage(event: String) {
        Logger2.debug(logTag, "Event tracked:" + event)
        analyticsV2.track(
            AnalyticsEvent.AnalyticsEventBuilder("Event", event)
                .build()
        )
    }

    /**
     * With {a=1, b=2}, two events named after event are tracked, one carrying a=1 and one carrying
     * b=2. An empty map tracks nothing.
     */
    override fun logEvent(event: String, properties: Map<String, Any?>) {
        Logger2.debug(logTag, "Event tracked:" + event)
        properties.forEach { (key, value) ->
            Logger2.info(logTag, "Property:" + key + " with Value:" + value)
            analyticsV2.track(AnalyticsEvent.AnalyticsEventBuilder("Event", event).addProperty(key, value).build())
        }
    }
}
