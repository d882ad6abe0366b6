package app.compliance

import java.util.concurrent.TimeUnit

/**
 * What the compliance engine asks of the app: scheduling the inactivity check and refreshing the
 * shift based access status. [ComplianceDelegate] is the app's implementation.
 */
interface ComplianceDelegate2 {
    /** Schedules the next inactivity compliance check after [delay] [unit]s. */
    fun scheduleInactiveCheck(delay: Long, unit: TimeUnit)

    /** Cancels the pending inactivity compliance check, if any. */
    fun cancelInactiveCheck()

    /** Asks the console for the current shift based access status. */
    fun syncShiftAccessStatus()

    /**
     * Called when the user taps continue on the compliance violation screen. No delegate of this
     * build continues anything, so the default does nothing.
     */
    fun onContinue() {}
}
