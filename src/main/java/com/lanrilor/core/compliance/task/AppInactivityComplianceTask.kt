/*
 * Checks whether the app has stayed in the background longer than a policy timeout, and schedules
 * the next check through the task delegate. fromRule builds the task from a Rule's name/value
 * pairs and turns an ApplicationInactivityDays entry into a policy measured in days. evaluate
 * reads the foreground state and the paused time from ComplianceManager.appLifecycleDelegate. In
 * the foreground it schedules a check one full timeout away. In the background it either reports
 * non-compliance and cancels the check, or schedules a check for the remaining time.
 */
package com.lanrilor.core.compliance.task

import com.lanrilor.core.compliance.ComplianceResources
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.Rule
import app.compliance.ComplianceLogger
import app.compliance.ComplianceManager
import app.compliance.ComplianceTask
import com.squareup.moshi.JsonClass
import java.util.concurrent.TimeUnit

/**
 * Compliance task responsible for making sure the application has not been running in the background for a certain period of time
 *
 * @property policy policy containing the timeout values
 */
class AppInactivityComplianceTask(private val policy: AppInactivePolicy?) : ComplianceTask() {
    /**
     * The fields keep the private names timeout and timeoutUnit, which are the JSON keys, while
     * the getters below expose them to the task.
     */
    @JsonClass(generateAdapter = true)
    data class AppInactivePolicy(private val timeout: Int, private val timeoutUnit: TimeUnit) {
        val timeoutAmount: Int
            get() = timeout
        val timeUnit: TimeUnit
            get() = timeoutUnit
    }

    override val taskName: String
        get() = "AppInactivityComplianceTask"

    override fun isAllowedToRun(): Boolean {
        return true
    }

    override fun evaluate(): ComplianceTaskResult {
        // A null policy skips all checks, so the task reports COMPLIANT and schedules nothing.
        policy?.let { appInactivePolicy ->
            if (ComplianceManager.appLifecycleDelegate.isInForeground()) {
                ComplianceLogger.log(taskName, "App in foreground. Application considered active")
                delegate!!.scheduleInactiveCheck(appInactivePolicy.timeoutAmount.toLong(), appInactivePolicy.timeUnit)
            } else {
                ComplianceLogger.log(taskName, "App in background. Application considered inactive")
                val timeoutMillis =
                    appInactivePolicy.timeUnit.toMillis(appInactivePolicy.timeoutAmount.toLong())
                val currentTime = System.currentTimeMillis()
                // Elapsed background time must strictly exceed the timeout; reaching it exactly
                // still counts as compliant and schedules a check with zero delay.
                if (currentTime - ComplianceManager.appLifecycleDelegate.getAppPausedTime() > timeoutMillis) {
                    ComplianceLogger.log(
                        taskName,
                        "Inactive timeout exceeded. App non-compliant"
                    )
                    delegate!!.cancelInactiveCheck()
                    // The UI string shows the timeout converted to whole days, so a timeout below
                    // one day would show 0.
                    return ComplianceTaskResult(
                        status = ComplianceStatus.NON_COMPLIANT,
                        uiString = String.format(
                            context.getString(ComplianceResources.StringResources.stringTitleLongId),
                            ": ${appInactivePolicy.timeUnit.toDays(appInactivePolicy.timeoutAmount.toLong())}"
                        ),
                        complianceTaskName = taskName,
                        failureAction = null
                    )
                }
                // This holds the paused timestamp itself, read a second time, not a duration.
                val millisSinceLastBackgrounded =
                    ComplianceManager.appLifecycleDelegate.getAppPausedTime()
                // Time left before the timeout passes. With 30 days (2,592,000,000 ms) and the app
                // paused 1,000,000,000 ms ago, this is 1,592,000,000 ms, logged as 1592000
                // seconds.
                val timeUntilInactive = millisSinceLastBackgrounded + timeoutMillis - currentTime
                ComplianceLogger.log(
                    taskName,
                    "Inactive timeout not exceeded. Application considered compliant. Next interval: ${timeUntilInactive / 1000} seconds"
                )
                delegate!!.scheduleInactiveCheck(
                    timeUntilInactive,
                    TimeUnit.MILLISECONDS
                )
            }
        }
        return ComplianceTaskResult(
            status = ComplianceStatus.COMPLIANT,
            uiString = null,
            complianceTaskName = taskName,
            failureAction = null
        )
    }

    companion object {
        private const val INACTIVITY_KEY = "ApplicationInactivityDays"
        private const val PACKAGE_KEY = "ApplicationID"
        /**
         * Returns null when the rule has no ApplicationInactivityDays value; toInt throws
         * NumberFormatException if that value is not an integer.
         */
        fun fromRule(rule: Rule): AppInactivityComplianceTask? {
            // A rule aimed at another application yields a task without a policy
            rule.rule_values?.forEach {
                if (it.name == PACKAGE_KEY && it.value != ComplianceManager.context!!.packageName) {
                    return AppInactivityComplianceTask(null)
                }
            }
            // If several entries share the key, the last one in the list wins.
            val inactivityDays = rule.rule_values?.findLast { it.name == INACTIVITY_KEY }?.value
            if (inactivityDays != null) {
                return AppInactivityComplianceTask(
                    AppInactivePolicy(
                        inactivityDays.toInt(),
                        TimeUnit.DAYS
                    )
                )
            }
            return null
        }
    }
}
