/*
 * Turns a single enabled flag into a compliance result: compliant with no action when true, or
 * non-compliant with a block action and a warning log when false.
 */
package compliance

import app.compliance.ComplianceTask
import app.util2.Logger2
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.R

/**
 * Compliance task that blocks the app when shift based access is disabled
 */
class ShiftAccessComplianceTask(val enabled: Boolean) : ComplianceTask() {

    companion object {
        const val SHIFT_BASED_TASK_NAME = "ShiftBasedAccessRestrictionTask"

        const val SHIFT_ACCESS_TASK_NAME = "ShiftAccessRestrictionTask"
    }

    /**
     * Results report SHIFT_BASED_TASK_NAME as the task name, while SHIFT_ACCESS_TASK_NAME is only
     * used as the log tag.
     */
    override val taskName: String = SHIFT_BASED_TASK_NAME

    /**
     * The task is always allowed to run, so evaluate decides the outcome from enabled alone.
     */
    override fun isAllowedToRun(): Boolean = true

    override fun evaluate(): ComplianceTaskResult {
        val status: ComplianceStatus
        val action: ComplianceAction
        if (enabled) {
            status = ComplianceStatus.COMPLIANT
            action = ComplianceAction.UNKNOWN
        } else {
            Logger2.warn(
                SHIFT_ACCESS_TASK_NAME, "Shift based access disabled, blocking the app!"
            )
            status = ComplianceStatus.NON_COMPLIANT
            action = ComplianceAction.BLOCK
        }
        // The message is the same localized string in both cases; only the status and action
        // differ.
        return ComplianceTaskResult(
            status,
            String.format(context.getString(R.string.shift_access_compliance_task)),
            taskName,
            action
        )
    }
}
