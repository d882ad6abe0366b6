package app.healthcheck

import analytics.AnalyticsEvent
import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import annotation2.VisibleForTesting
import app.di4.AppComponent
import app.healthcheck.listener.HealthCheckListener
import app.logging11.Logger2
import com.jalvidor.email.prefs.HealthCheckPrefs

/**
 * The base abstract class that defines what functionality will be supported and implemented for the different Health Check types.
 */
abstract class HealthChecker(context: Context, checkType: Int,
                             listener: HealthCheckListener, val prefs: HealthCheckPrefs) {

    val context: Context
    val checkType: Int
    var status: Int = 0
    var lastUpdateTime: Long = 0
    val listener: HealthCheckListener

    /**
     * Restores the persisted status and last update time, so a new instance resumes the stored
     * state without recomputing.
     */
    init {
        this.context = context
        this.checkType = checkType
        this.listener = listener
        this.lastUpdateTime = prefs.getLastUpdatedTime(checkType)
        this.status = prefs.getCurrentStatus(checkType)
    }

    /**
     * Is this health check enabled.
     *
     * @return boolean true if this health checker is enabled
     */
    open fun isEnabled(): Boolean {
        // Disabled unless a subclass overrides this; SyncHealthChecker does not.
        return false
    }

    /**
     * -1 (UNSET_VALUE) unless a subclass supplies its own value.
     */
    open val maxAge: Long
        get() = HealthCheckConstants.UNSET_VALUE

    abstract fun computeStatus(): Int

    /**
     * Return event properties associated with this health checker.
     *
     * @return Map of event properties
     */
    abstract fun getEventProperties(): Map<String, Any>?

    /**
     * Returns the reason of the current status.
     *
     * @return String
     */
    abstract fun getReason(): String

    /**
     * A user visible status message.
     *
     * @return String status message.
     */
    abstract fun getStatusMessage(): String

    /**
     * Values associated with this health checker should be cleared when calling reset.
     */
    abstract fun onReset()

    /**
     * Force clears the current value of the status, the status change timestamps, and health check stats.
     */
    @VisibleForTesting
    open fun reset() {
        // Order matters. onReset clears subclass data first. updateStatus then notifies listeners
        // of the move to -1 but posts no event, and stamps the current time. lastUpdateTime is
        // overwritten afterwards, and clearStatusEntries runs last so it also removes the entries
        // updateStatus just wrote.
        onReset()
        val oldStatus: Int = status
        status = HealthCheckConstants.UNSET_VALUE.toInt()
        updateStatus(oldStatus, status)
        lastUpdateTime = HealthCheckConstants.UNSET_TIME
        prefs.clearStatusEntries(checkType)
    }

    fun getCurrentStatus(): Int {
        return status
    }

    /**
     * If the status has changed, update the status change time and notify listeners.
     * Then update last time checked.
     *
     * @param oldStatus the old check status.
     * @param newStatus the new check status.
     */
    fun updateStatus(oldStatus: Int, newStatus: Int) {
        // Only a real change persists the status, notifies and posts an event. The timestamp below
        // is refreshed on every call, even when nothing changed.
        if (oldStatus != newStatus) {
            Logger2.info(HealthCheckConstants.TAG, "For Health checker type: [" + checkType + "] status changed from " + oldStatus + " to "
                    + newStatus)
            prefs.setCurrentStatus(checkType, newStatus)
            notifyListener(oldStatus, newStatus)
            postStatusEvent(oldStatus, newStatus)
        }
        lastUpdateTime = System.currentTimeMillis()
        prefs.setLastUpdatedTime(checkType, lastUpdateTime)
    }

    /**
     * Allow passthrough calling of the listener.
     *
     * @param oldStatus previous status before the change
     * @param newStatus new status to set the status to.
     */
    fun notifyListener(oldStatus: Int, newStatus: Int) {
        listener.onStatusChanged(checkType, oldStatus, newStatus)
    }

    /**
     * Follows lastUpdateTime, which every updateStatus call refreshes, not just calls that change
     * the status.
     */
    val lastChangeTime: Long
        get() = lastUpdateTime

    @Keep2
    fun postStatusEvent(oldStatus: Int, newStatus: Int) {
        // A move to -1 (unset) or any lower value is never reported.
        if (oldStatus != newStatus && newStatus > HealthCheckConstants.UNSET_VALUE) {
            val eventBuilder: AnalyticsEvent.AnalyticsEventBuilder = AnalyticsEvent.AnalyticsEventBuilder("Event", "Health Check Status")
                    .addEventProperty("Health check status", newStatus)
                    .addEventProperty("Health check reason", getReason())

            val eventProperties: Map<String, Any>? = getEventProperties()
            // Null is allowed; the event then carries only the status and the reason.
            if (eventProperties != null) {

                for (entry in eventProperties.entries) {
                    eventBuilder.addEventProperty(entry.key, entry.value)
                }
            }

            val appInjector = AppComponent.getInstance()
            val analytics = appInjector.analytics()
            analytics.track(eventBuilder.build())
        }
    }

    /**
     * Recomputes the status and records it.
     */
    @Annotated
    fun refresh() {
        // Captured before computeStatus overwrites status, so updateStatus can compare the two.
        val oldStatus: Int = status
        status = computeStatus()
        updateStatus(oldStatus, status)
    }
}
