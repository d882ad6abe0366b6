package app.healthcheck

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.healthcheck.HealthCheckStrings.logTag
import app.healthcheck.listener.HealthCheckListener
import app.healthcheck.listener.HealthStatusListener
import logging.Logger
import com.jalvidor.email.prefs.HealthCheckPrefs
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Health CheckAssistant is responsible for checking the health of an application. There are two
 * types of checks:
 * 1. [HealthCheckListener] A caller can register for a specific health check type in order to
 *          get notified on a change in the status of that health check type.
 * 2. [HealthStatusListener] A caller could register to this in order to get notified on
 *          an overall change of the app's health status.
 *
 * Checkers are registered via [registerCheckers] and are started by invoking [startCheckers],
 * both from [initialize].
 */

@Singleton
open class HealthCheckAssistant @Inject constructor(val context: Context)
    : HealthCheckListener {
    private val statusListeners: HashSet<HealthStatusListener>
    private val listenersByType: HashMap<Int, HashSet<HealthCheckListener>>

    @VisibleForTesting
    var overallStatus = HealthStatusWithCount()

    @VisibleForTesting
    val checkers = HashMap<Int, HealthChecker>()
    @VisibleForTesting
    lateinit var prefs: HealthCheckPrefs

    init {
        listenersByType = HashMap()
        statusListeners = HashSet()
    }

    /**
     * The first lookup creates and stores an empty set, so later adds land in the same set.
     * Notifying an unregistered type also leaves an empty set behind.
     */
    private fun getListenersFor(type: Int): HashSet<HealthCheckListener> =
            listenersByType[type] ?: HashSet<HealthCheckListener>().apply {
                listenersByType[type] = this
            }

    /**
     * Registers a [HealthStatusListener] to observe changes in the app's health status.
     */
    @Synchronized fun addStatusListener(healthStatusListener: HealthStatusListener) {
        statusListeners.add(healthStatusListener)
    }

    /**
     * Removes a [HealthStatusListener] that was registered
     * using [addStatusListener]
     */
    @Synchronized
    fun removeStatusListener(healthStatusListener: HealthStatusListener): Boolean {
        return statusListeners.remove(healthStatusListener)
    }

    /**
     * Registers a [HealthCheckListener] to observe changes in a health check type status.
     */
    @Synchronized fun addListener(type: Int, listener: HealthCheckListener) {
        getListenersFor(type).add(listener)
    }

    /**
     * Removes a [HealthCheckListener] that was registered
     * using [addListener]
     */
    @Synchronized fun removeListener(type: Int,
                                     healthCheckListener: HealthCheckListener): Boolean =
        listenersByType[type]?.remove(healthCheckListener) == true

    /**
     * Returns null while locked, so getCheckerStatus falls back to unknown and refreshMailCheck
     * does nothing.
     */
    @Synchronized fun getChecker(type: Int): HealthChecker? {
        if (!isAppUnlocked()) {
            Logger.warn(logTag, "Trying to get health checkers while app is locked for type: $type")
            return null
        }
        return checkers[type]
    }

    /**
     * Initializes and registers checkers for the following health types:
     * <li/>ENS registration
     * <li/>ZOOM usage
     * <li/>App version
     * <li/>Mail Sync
     * <li/>Throttling
     * <li/>Notifications
     */
    @Synchronized open fun initialize() {
        // Prefs must exist before the checkers are built, since each one receives them. The stored
        // overall status is restored before refresh can report changes.
        prefs = createPrefs(context)
        overallStatus = prefs.getHealthStatus()
        registerCheckers()
        startCheckers()

        Logger.debug(logTag, "Health assistant has been initialized.")
    }

    /**
     * Refreshes the checkers that are enabled.
     */
    private fun startCheckers() {
        // Disabled checkers are skipped. If a refresh reports back synchronously, onStatusChanged
        // re-enters this monitor, which the JVM allows.
        checkers.values.filter { it.isEnabled() }.forEach(HealthChecker::refresh)
    }

    /**
     * Retrieve a health report indicating the overall status of the supported health checks.
     */
    @get:Synchronized val healthReport: String get() {
        // Returns an empty string while locked.
        if (!isAppUnlocked()) {
            Logger.warn(logTag, "Can't retrieve health check data while db is locked.")
            return ""
        }

        val statusReport = StringBuilder()
        // Each checker adds one line, in HashMap iteration order. The overall line comes last,
        // with no trailing newline.
        for (checker in checkers.values) {
            statusReport.append(checker.getStatusMessage()).append("\n")
        }

        val overallMessage = String.format(Locale.US, HealthCheckStrings.overallStatusFormat,
                HealthCheckStrings.getStatusLabel(overallStatus.overallHealthStatus))

        statusReport.append(overallMessage)
        return statusReport.toString()
    }

    /**
     * Type 5 is the ZoomHealthChecker registered below.
     */
    fun refreshMailCheck() {
        getChecker(5)?.refresh()
    }

    @Synchronized fun clearData() {
        if (!isAppUnlocked()) {
            Logger.error(logTag, "Couldn't clear data for the health check because app is locked.")
        }

        // First clear individual checkers data, then reset the overall status.
        for (checker in checkers.values) {
            checker.reset()
        }

        prefs.clearAll()
        // Reset to unknown with zero at-risk checkers. No listener is notified.
        overallStatus = HealthStatusWithCount(HEALTH_STATUS_UNKNOWN, 0)
    }

    open fun isAppUnlocked(): Boolean {
        return !AppComponent.getObjectGraph().lockedStateManager.isLocked()
    }

    private fun registerCheckers() {
        checkers.apply {
            // Map keys are the type ids used by getChecker and onStatusChanged. AppVersionChecker
            // and EnsHealthChecker pass 1 and 3 to HealthChecker, matching their keys.
            put(3, EnsHealthChecker(context, this@HealthCheckAssistant, prefs))
            put(1, AppVersionChecker(context, this@HealthCheckAssistant, prefs))
            put(2, SyncHealthChecker(context, this@HealthCheckAssistant, prefs))
            put(7, ThrottlingHealthChecker(context, this@HealthCheckAssistant, prefs))
            put(5, ZoomHealthChecker(context, this@HealthCheckAssistant, prefs))
            put(6, NotificationsHealthChecker(context, this@HealthCheckAssistant, prefs))
        }
    }

    /**
     * {@inheritDoc}
     */
    @Synchronized
    override fun onStatusChanged(type: Int, oldStatus: Int, newStatus: Int) {
        if (!isAppUnlocked()) {
            Logger.warn(logTag, "Status update for change in  type $type has been ignored.")
            return
        }

        // An ENS change (type 3) also refreshes the type-5 checker before listeners are told.
        if (type == 3) {
            refreshMailCheck()
        }

        // Regardless of whether overall status changed, notify listeners for a change in a status
        // of a certain health check type.
        notifyListeners(type, oldStatus, newStatus)
        recomputeOverallStatus()
    }

    private fun recomputeOverallStatus() {
        // The overall status is the numerically highest checker status, and the count is the
        // number of at-risk checkers. For example, two at-risk checkers give a count of 2, which
        // getHealthIcon turns into the numbered red icon. maxOf throws on an empty map.
        val aggregatedStatus = HealthStatusWithCount(
                checkers.values.maxOf { it.getCurrentStatus() },
                checkers.values.count { it.getCurrentStatus() == HEALTH_STATUS_AT_RISK })

        // A change in the count alone also triggers notification. Type-4 listeners get only the
        // status ints, while status listeners get both full values.
        if (aggregatedStatus != overallStatus) {
            Logger.info(logTag, "Overall status changed from $overallStatus to $aggregatedStatus")
            // Notifying the listeners of any type.
            notifyOverallListeners(overallStatus.overallHealthStatus, aggregatedStatus.overallHealthStatus)
            notifyStatusListeners(overallStatus, aggregatedStatus)
        }

        overallStatus = aggregatedStatus
        // Written on every call, even when nothing changed. Type 4 holds the overall status.
        prefs.setCurrentStatus(4, overallStatus.overallHealthStatus)
        prefs.setHealthStatus(overallStatus);
    }

    @Synchronized fun getCheckerStatus(type: Int): Int = getChecker(type)?.getCurrentStatus()
            ?: HEALTH_STATUS_UNKNOWN

    /**
     * Returns the at-risk checker count, not a status constant.
     */
    val overallLevel: Int
        @Synchronized get() = overallStatus.healthCheckCount

    val overallHealthStatus: Int
        @Synchronized get() = overallStatus.overallHealthStatus

    private fun notifyListeners(type: Int,
                                oldStatus: Int,
                                newStatus: Int) {
        getListenersFor(type).forEach { it.onStatusChanged(type, oldStatus, newStatus) }
    }

    private fun notifyOverallListeners(oldStatus: Int, newStatus: Int) =
            notifyListeners(4, oldStatus, newStatus)

    private fun notifyStatusListeners(oldStatus: HealthStatusWithCount,
                                      newStatus: HealthStatusWithCount) =
            statusListeners.forEach { it.onHealthStatusChanged(oldStatus, newStatus) }

    open fun createPrefs(context: Context) = HealthCheckPrefs(context)
}
