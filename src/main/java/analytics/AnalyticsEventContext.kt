package analytics

import app.analytics2.Analytics
import com.lanrilor.act.telemetry.analytics.AnalyticsContext
import com.lanrilor.act.telemetry.analytics.AppFlow
import com.lanrilor.act.telemetry.analytics.Impression
import com.lanrilor.act.telemetry.analytics.UserFlow
import com.lanrilor.act.telemetry.analytics.UserProperties
import com.lanrilor.act.telemetry.analytics.AnalyticsEvent as EventContext

/**
 * The analytics context this event is tracked as (ArtemisAnalytics posts it): the context class of
 * its type, named as the event, in the analytics log domain, with the event's properties as its
 * attributes (a property without a value is left out). A user-properties event made with a
 * platform context is a UserProperties context, which collects the device's data when tracked.
 */
internal val AnalyticsEvent.analyticsContext: AnalyticsContext
    get() {
        val eventName = name ?: ""
        val platform = platformContext
        val context: AnalyticsContext = when (type) {
            AnalyticsEvent.TYPE_IMPRESSION -> Impression(eventName, Analytics.logTag)
            AnalyticsEvent.TYPE_USER_FLOW -> UserFlow(eventName, Analytics.logTag)
            AnalyticsEvent.TYPE_APP_FLOW -> AppFlow(eventName, Analytics.logTag)
            AnalyticsEvent.TYPE_USER_PROPERTIES ->
                if (platform != null) UserProperties(platform) else EventContext(eventName, Analytics.logTag)
            else -> EventContext(eventName, Analytics.logTag)
        }
        properties.forEach { (key, value) -> if (value != null) context.addAttribute(key, value) }
        return context
    }
