/*
 * Holds compliance results in two synchronized sets, one for individual tasks and one for the
 * applied policy, and answers queries over their union. The UI and task-name summaries gather
 * non-compliant results for the given failure actions and format them as numbered lines.
 */
package app.compliance

import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult

object ComplianceResults {

    private const val TAG = "ComplianceResults"
    /**
     * A HashSet, so replacing or finding an entry depends on how ComplianceTaskResult defines
     * equality and hashing.
     */
    private val taskResults: HashSet<ComplianceTaskResult> = HashSet()

    // Results of the applied compliance policy, kept apart from the individual task results.
    private val policyResults: HashSet<ComplianceTaskResult> = HashSet()

    @Synchronized
    fun clearPolicyResults() {
        ComplianceLogger.logDebug(TAG, "clear results")
        policyResults.clear()
    }

    @Synchronized
    fun clearTaskResults() {
        taskResults.clear()
    }

    @Synchronized
    fun getAllResults(): MutableSet<ComplianceTaskResult> {
        // Returns a fresh copy, so callers can change it without touching the stored sets.
        val result = HashSet(taskResults)
        result.addAll(policyResults)
        return result
    }

    @Synchronized
    fun findResultByTaskName(taskName: String): ComplianceTaskResult? {
        // HashSet order is unspecified, so if several results share a name, any one of them may be
        // returned.
        for (result in getAllResults()) {
            if (taskName == result.complianceTaskName) {
                return result
            }
        }
        return null
    }

    /**
     * Not synchronized itself; each action is queried under its own lock, so results for different
     * actions may come from different moments.
     */
    fun getUiSummary(vararg complianceAction: ComplianceAction): String {
        val nonCompliantList: MutableList<ComplianceTaskResult> = ArrayList()
        for (action in complianceAction) {
            nonCompliantList.addAll(getNonCompliantResults(action))
        }
        val buffer = StringBuffer()
        // A single result is printed without a number. Two results give "1. a\n2. b\n". Numbers
        // follow list position, so a null uiString leaves a gap, as in 1 and 3.
        if (nonCompliantList.size == 1) {
            val uiString = nonCompliantList[0].uiString
            if (uiString != null) {
                buffer.append(uiString + "\n")
            }
        } else {
            for ((i, result) in nonCompliantList.withIndex()) {
                val uiString = result.uiString
                if (uiString != null) {
                    buffer.append("${i + 1}. $uiString\n")
                }
            }
        }
        return buffer.toString()
    }

    fun getTaskNameSummary(vararg complianceAction: ComplianceAction): String {
        val nonCompliantList: MutableList<ComplianceTaskResult> = ArrayList()
        for (action in complianceAction) {
            nonCompliantList.addAll(getNonCompliantResults(action))
        }
        val buffer = StringBuffer()
        // Unlike the UI summary, every entry is numbered, even when there is only one.
        for ((i, result) in nonCompliantList.withIndex()) {
            buffer.append("${i + 1}. ${result.complianceTaskName}\n")
        }
        return buffer.toString()
    }

    @Synchronized
    fun getNonCompliantResults(complianceAction: ComplianceAction): List<ComplianceTaskResult> {

        val nonCompliantList: MutableList<ComplianceTaskResult> = ArrayList()
        for (result in getAllResults()) {
            if (result.status == ComplianceStatus.NON_COMPLIANT && complianceAction == result.failureAction) {
                nonCompliantList.add(result)
            }
        }

        return nonCompliantList
    }

    @Synchronized
    fun addTaskResult(taskResult: ComplianceTaskResult) {
        // remove the same task result if present and add latest one
        taskResults.remove(taskResult)
        taskResults.add(taskResult)

        ComplianceLogger.logDebug(TAG,
                "Task: ${taskResult.complianceTaskName} is compliant: ${taskResult.status == ComplianceStatus.COMPLIANT}")
    }

    @Synchronized
    fun setPolicyResults(compliancePolicyResultList: List<ComplianceTaskResult>) {
        // The whole policy set is replaced, not merged.
        policyResults.clear()
        policyResults.addAll(compliancePolicyResultList)

        ComplianceLogger.logDebug(TAG, "Policy results updated")
    }
}
