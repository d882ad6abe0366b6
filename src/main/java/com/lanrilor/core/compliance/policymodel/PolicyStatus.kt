/*
 * Records the compliance outcome of one policy for Moshi serialization, built from a
 * CompliancePolicyResult by the companion factory. The factory copies the status and the policy's
 * identity, and records at most one action taken. equals and hashCode are overridden, so
 * comparisons ignore the policy name and the reason.
 */
package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import java.util.Date
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class PolicyStatus(
    val compliance_status: ComplianceStatus,
    val policy_modified_on: Date,
    val policy_name: String,
    val policy_uuid: String,
    val action_sets: List<ActionSetTaken>,
    val reason_for_action: String? = null
) {

    // policy_name and reason_for_action are not part of equality
    override fun equals(other: Any?): Boolean {
        // The safe cast makes null, or any argument that is not a PolicyStatus, unequal instead of
        // throwing.
        val status = other as? PolicyStatus ?: return false
        return status.compliance_status == compliance_status &&
            status.policy_uuid == policy_uuid &&
            status.action_sets == action_sets &&
            status.policy_modified_on == policy_modified_on
    }

    /**
     * Combines the hashes as ((status * 31) + uuid) * 31 + action sets, leaving out
     * policy_modified_on; equal objects still agree on all three hashed fields, and two statuses
     * that differ only by date share a hash.
     */
    override fun hashCode(): Int {
        return (compliance_status.hashCode() * 31 + policy_uuid.hashCode()) * 31 + action_sets.hashCode()
    }

    companion object {
        fun getPolicyStatusFromResult(result: CompliancePolicyResult): PolicyStatus {
            // Only the first action of the first action set is recorded, and only for a non-compliant result.
            return PolicyStatus(
                compliance_status = result.status,
                policy_modified_on = result.policy.last_updated_on,
                policy_name = result.policy.name,
                policy_uuid = result.policy.policy_uuid,
                action_sets = if (result.policy.action_sets.isNotEmpty() &&
                    !result.policy.action_sets[0].actions.isEmpty() &&
                    result.status == ComplianceStatus.NON_COMPLIANT &&
                    result.policy.action_sets[0].actions[0].action_type != ActionType.UNKNOWN
                ) {
                    // The action set's timestamp is the moment this factory runs, not a time taken
                    // from the result.
                    listOf(
                        ActionSetTaken(
                            result.policy.action_sets[0].action_set_uuid,
                            Date(),
                            listOf(
                                ActionTaken(
                                    result.policy.action_sets[0].actions[0].action_uuid,
                                    result.policy.action_sets[0].actions[0].action_type
                                )
                            )
                        )
                    )
                } else {
                    // Any failed condition, such as a compliant result or a first action of type
                    // UNKNOWN, leaves no actions recorded.
                    emptyList()
                },
                reason_for_action = if (!result.reason.isNullOrBlank()) result.reason else null
            )
        }
    }
}
