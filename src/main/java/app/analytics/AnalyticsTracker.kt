/*
 * Forwards events to the one registered MessageReporter; events tracked before registration, or
 * with none registered, are dropped.
 */
package app.analytics

object AnalyticsTracker {

    private var listener: MessageReporter? = null

    @JvmStatic
    fun registerListener(listener: MessageReporter) {
        this.listener = listener
    }

    @JvmStatic
    fun trackEvent(event: String) {
        listener?.logMessage(event)
    }

    @JvmStatic
    fun trackEventWithProperties(event: String, properties: Map<String, Any>) {
        listener?.logEvent(event, properties)
    }
}
