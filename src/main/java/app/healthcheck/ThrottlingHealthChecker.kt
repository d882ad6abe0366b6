/*
 * Grades how recently a throttling event happened, using the last throttle timestamp stored in the
 * shared prefs, under check type 7. computeStatus tests the narrower window first. An event within
 * the last 15 minutes gives RED, one within the last 2 hours gives YELLOW. An older event, a
 * timestamp later than now, or a stored 0 gives GREEN. Both window helpers read the clock
 * separately on each call.
 */
package app.healthcheck

import android.content.Context
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.feature.FeatureRegistry
import app.healthcheck.listener.HealthCheckListener
import com.jalvidor.email.prefs.HealthCheckPrefs
import java.util.Locale
import javax.inject.Inject

class ThrottlingHealthChecker(context: Context,
                              listener: HealthCheckListener,
                              prefs: HealthCheckPrefs) : HealthChecker(context, 7, listener, prefs), InjectableTarget {
    @Inject lateinit var featureRegistry: FeatureRegistry

    init {
        AppComponent.inject(this)
    }

    override fun computeStatus(): Int {
        val lastEventTimeThrottled = prefs.getLastThrottleTimestamp()
        // 0 means throttling has never occurred
        if (lastEventTimeThrottled != 0L) {
            // The 15-minute window lies inside the 2-hour one, so testing 2 hours first would make
            // RED unreachable.
            if (isWithin15Minutes(lastEventTimeThrottled)) {
                return HealthCheckStatus.RED
            }

            if (isWithin2Hours(lastEventTimeThrottled)) {
                return HealthCheckStatus.YELLOW
            }
        }
        return HealthCheckStatus.GREEN
    }

    /**
     *  The throttling event happened more recently than 15 minutes ago
     */
    fun isWithin15Minutes(eventTimeStamp: Long): Boolean {
        val currentTimeStamp = System.currentTimeMillis()
        // 900000 ms is 15 minutes and both bounds are inclusive. For example, with now =
        // 10,000,000 an event at 9,100,000 passes, while 9,099,999 or anything after now fails.
        val fifteenMinutesAgo = currentTimeStamp - 900000
        return fifteenMinutesAgo <= eventTimeStamp && eventTimeStamp <= currentTimeStamp
    }

    /**
     * The throttling event happened more recent than 2 hours ago
     */
    fun isWithin2Hours(eventTimeStamp: Long): Boolean {
        val currentTimeStamp = System.currentTimeMillis()
        // 7200000 ms is 2 hours. For example, an event 90 minutes ago fails isWithin15Minutes but
        // passes here, so computeStatus returns YELLOW.
        val twoHoursAgo = currentTimeStamp - 7200000
        return twoHoursAgo <= eventTimeStamp && eventTimeStamp <= currentTimeStamp
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun onReset() {
    }

    override fun getEventProperties(): Map<String, Any>? {
        return null
    }

    override fun getReason(): String {
        return java.lang.String.format("Throttling health status changed to %s", status)
    }

    override fun getStatusMessage(): String {
        return java.lang.String.format(Locale.US, "Throttling health status: %s", HealthCheckStrings.getStatusLabel(status))
    }

    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        injectionGraph?.injectThrottlingHealthChecker(this)
    }
}
