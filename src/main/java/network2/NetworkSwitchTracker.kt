/*
 * Sends an analytics event when the network type changes while activeCounter is above zero.
 * onNetworkChanged reads the counter and compares the last recorded type under the counter's lock.
 * It then tracks the switch by old and new type names and stores the new type. The stored type
 * also updates when nothing is tracked, so later comparisons use the latest network.
 */
package network2

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.jalvidor.email.EmailConnectivityManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkSwitchTracker @Inject constructor() {
    /**
     * This starts at 0, so the first call with a nonzero type counts as a switch from type 0.
     */
    private var networkType = 0

    /**
     * This must be injected before a tracked switch happens, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analytics: AnalyticsTracker

    val activeCounter = ActiveCounter()

    private fun isNetworkDifferent(type: Int) = networkType != type

    fun onNetworkChanged(newNetworkType: Int) {
        synchronized(activeCounter) {
            val shouldTrack = activeCounter.hasActive()
            val networkDifferent = isNetworkDifferent(newNetworkType)
            if (networkDifferent && shouldTrack) {
                trackNetworkSwitch(newNetworkType)
            }
            // The update comes after tracking so the event's "from" name still uses the previous
            // type.
            if (networkDifferent) {
                networkType = newNetworkType
            }
        }
    }

    private fun trackNetworkSwitch(newType: Int) {
        val event = AnalyticsEvent.Builder("Event", "Network switched event")
            .addEventProperty("Network switched from", EmailConnectivityManager.getNetworkTypeName(networkType))
            .addEventProperty("Network switched to", EmailConnectivityManager.getNetworkTypeName(newType))
        analytics.trackEvent(event.build())
    }

    // Network switches are only tracked while the count is above zero.
    class ActiveCounter {
        @Volatile
        private var activeCount = 0

        @Synchronized
        fun increment() {
            activeCount++
        }

        @Synchronized
        fun decrement() {
            // There is no floor at zero, so an unmatched decrement makes the count negative and
            // suppresses tracking until the count is back above zero.
            activeCount--
        }

        @Synchronized
        fun hasActive(): Boolean = activeCount > 0
    }
}
