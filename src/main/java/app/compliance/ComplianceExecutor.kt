/*
 * Runs compliance policies and single tasks on background IO coroutines and hands the results to
 * callbacks on the main dispatcher. runPoliciesParallel starts one async job per policy that
 * passes shouldEvaluatePolicy, and each of those starts one async job per rule. handleRuleResult
 * then awaits those rule jobs, ORs their status values, joins their messages and appends one
 * CompliancePolicyResult to a synchronized list that all policy jobs share. Only after every
 * policy job has been awaited does the callback receive that list. runTaskParallel runs a single
 * task on IO and passes its result, or an UNKNOWN result on exception, to the callback on Main.
 */
package app.compliance

import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.Combination
import com.lanrilor.core.compliance.policymodel.CompliancePolicies
import com.lanrilor.core.compliance.policymodel.Policy
import com.lanrilor.core.compliance.policymodel.Rule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

class ComplianceExecutor {
    companion object {
        /**
         * Awaits rules in HashMap iteration order, not rule-list order, and always adds exactly
         * one result for the policy to resultList.
         */
        private suspend fun handleRuleResult(
            ruleJobMap: Map<Rule, Deferred<ComplianceTaskResult>>,
            resultList: MutableList<CompliancePolicyResult>,
            policy: Policy
        ) {
            // statusCode collects each rule's status value by bitwise OR, so later checks only see
            // which statuses occurred, not how often.
            var statusCode = 0
            var resultMessage = ""
            // wait for each rule
            ruleJobMap.forEach { (rule, job) ->
                var result: ComplianceTaskResult
                // A failing rule job becomes an UNKNOWN result carrying the error text, so the
                // remaining rules are still awaited.
                try {
                    result = job.await()
                } catch (e: Exception) {
                    ComplianceLogger.logError("ComplianceExecutor", "Rule: ${rule.rule_type} was not able to execute: ${e.message}")
                    result = ComplianceTaskResult(ComplianceStatus.UNKNOWN, null, rule.rule_type, null, "Rule: ${rule.rule_type} was not able to execute: ${e.message}")
                }
                statusCode = statusCode or result.status.value
                val resultUI = result.uiString

                // The text is the String payload for UNKNOWN results, otherwise uiString,
                // otherwise empty; the newline prefix only appears once text exists, so rules
                // giving "A" then "B" yield "A\nB".
                val message = when {
                    result.status == ComplianceStatus.UNKNOWN && result.payload is String -> {
                        if (resultMessage.isBlank()) {
                            "${result.payload}"
                        } else {
                            "\n${result.payload}"
                        }
                    }

                    resultUI != null -> {
                        if (resultMessage.isBlank()) {
                            "$resultUI"
                        } else {
                            "\n$resultUI"
                        }
                    }

                    else -> {
                        ""
                    }
                }

                resultMessage += message
            }
            // Only a single-rule policy whose rule reported UNKNOWN gets an UNKNOWN verdict; with
            // two or more rules the UNKNOWN bit is ignored and the combination decides.
            if (statusCode and ComplianceStatus.UNKNOWN.value != 0 && ruleJobMap.size == 1) { // only when there is one rule
                // indicate that something was unknown
                resultList += (CompliancePolicyResult(
                    ComplianceStatus.UNKNOWN,
                    policy,
                    "${policy.name} status couldn't be evaluated.\n${resultMessage}"
                ))

            } else {
                when (policy.rule_set.rule_set_type) {
                    Combination.ANY -> {
                        // ANY: one rule with the NON_COMPLIANT bit makes the policy NON_COMPLIANT,
                        // e.g. COMPLIANT plus NON_COMPLIANT gives NON_COMPLIANT.
                        val status = if (statusCode and ComplianceStatus.NON_COMPLIANT.value != 0) {
                            ComplianceStatus.NON_COMPLIANT
                        } else {
                            ComplianceStatus.COMPLIANT
                        }
                        resultList += CompliancePolicyResult(status, policy, resultMessage)
                    }

                    Combination.ALL -> {
                        // ALL: the policy is COMPLIANT whenever the COMPLIANT bit appears in the
                        // OR; with only NON_COMPLIANT or UNKNOWN bits it is NON_COMPLIANT.
                        val status = if (statusCode and ComplianceStatus.COMPLIANT.value != 0) {
                            ComplianceStatus.COMPLIANT
                        } else {
                            ComplianceStatus.NON_COMPLIANT
                        }
                        resultList += CompliancePolicyResult(status, policy, resultMessage)
                    }

                    Combination.UNKNOWN -> {
                        // The collected rule messages are dropped here and replaced by a fixed
                        // text.
                        resultList += CompliancePolicyResult(
                            ComplianceStatus.UNKNOWN,
                            policy,
                            "Combination operator unknown"
                        )
                    }
                }
            }
        }

        /**
         * Returns at once; results arrive later through successCallback, which runs once after
         * every started policy job completes.
         */
        fun runPoliciesParallel(
            compliancePolicies: CompliancePolicies,
            successCallback: (List<CompliancePolicyResult>) -> Unit
        ) {
            ComplianceLogger.logInfo("ComplianceExecutor", "Executing compliance policies")
            // A fresh scope with its own Job is made per call and is not cancelled by the code
            // shown.
            val mainScope = CoroutineScope(Dispatchers.IO + Job())

            mainScope.launch {
                val resultList =
                    Collections.synchronizedList(ArrayList<CompliancePolicyResult>()) // need to make the list thread safe so that we can run the policies in parallel
                val policyJobMap =
                    HashMap<Policy, Deferred<Unit>>()

                compliancePolicies.policies.forEach { policy ->
                    val shouldRun = policy.shouldEvaluatePolicy()
                    // The Pair's first value decides whether to run; the second is used as the
                    // message of the UNKNOWN result for skipped policies.
                    if (shouldRun.first) {
                        // Policy and rule jobs live in separate scopes, not as children of
                        // mainScope, so only the explicit await loop below makes the callback wait
                        // for them.
                        val policyJob = CoroutineScope(Dispatchers.IO).async {
                            val ruleJobMap = HashMap<Rule, Deferred<ComplianceTaskResult>>()
                            policy.rule_set.rules.forEach { rule ->
                                ruleJobMap[rule] = CoroutineScope(Dispatchers.IO).async {
                                    // A rule without a task yields an UNKNOWN result labelled with
                                    // the policy name instead of failing.
                                    rule.getComplianceTask()?.call() ?: ComplianceTaskResult(
                                        ComplianceStatus.UNKNOWN, null, policy.name, null)
                                }
                            }
                            handleRuleResult(
                                ruleJobMap,
                                resultList,
                                policy
                            )
                        }
                        policyJobMap[policy] = policyJob
                    } else {
                        resultList.add(
                            CompliancePolicyResult(
                                ComplianceStatus.UNKNOWN,
                                policy,
                                shouldRun.second
                            )
                        )
                    }
                }
                // wait for all the policies to run
                policyJobMap.forEach { res -> res.value.await() }
                // run some code back on the UI thread
                withContext(Dispatchers.Main) {
                    // The list order follows completion order of the policy jobs, with skipped
                    // policies added as the loop reaches them.
                    ComplianceLogger.logDebug("ComplianceExecutor", "Compliance policy result: $resultList")
                    successCallback(resultList)
                }
            }
        }

        /**
         * Returns at once; the task runs on IO and the callback is invoked on Main.
         */
        fun runTaskParallel(
            task: ComplianceTask,
            successCallback: (ComplianceTaskResult) -> Unit
        ) {
            val mainScope = CoroutineScope(Dispatchers.Main + Job())

            mainScope.launch {
                try {
                    var taskResult: ComplianceTaskResult? = null
                    // withContext suspends until the IO block has assigned taskResult, so the
                    // non-null assertion below holds.
                    withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                        taskResult = try {
                            task.call()
                        } catch (e: Exception) {
                            ComplianceLogger.logError(
                                "ComplianceExecutor",
                                "Task: ${task.taskName} was not able to execute: ${e.message}"
                            )
                            ComplianceTaskResult(
                                ComplianceStatus.UNKNOWN,
                                null,
                                task.taskName,
                                null,
                                "Task: ${task.taskName} was not able to execute: ${e.message}"
                            )
                        }
                    }
                    successCallback(taskResult!!)
                } catch (e: Exception) {
                    ComplianceLogger.logException("ComplianceExecutor", "Error running task: ${task.taskName}", e)
                }

            }
        }
    }
}
