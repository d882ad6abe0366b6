package com.lanrilor.core.compliance.policymodel

import java.util.Date

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class Policy(
    val policy_uuid: String,
    val last_updated_on: Date,
    val name: String,
    val rule_set: RuleSet,
    val action_sets: List<ActionSet>
) {
    /**
     * Returns the decision with a reason string; only the combination and the first action of the
     * first set are checked.
     */
    fun shouldEvaluatePolicy(): Pair<Boolean, String> {
        /*
         * This check ensures that in case of unknown combination, we don't include this policy
         * for evaluation.
         * */
        if (rule_set.rule_set_type == Combination.UNKNOWN) {
            // Checked before the actions, so this reason wins when both fail.
            return Pair(false, "Combination operator unknown")
        }

        /*
         * This check ensures that in case of a missing or unknown first action, we don't include
         * this policy for evaluation either.
         * */
        if (action_sets.isEmpty() || action_sets[0].actions.isEmpty() ||
            action_sets[0].actions[0].action_type == ActionType.UNKNOWN) {
            // Short-circuit order ensures neither list is indexed at [0] while empty.
            return Pair(false, "Unable to parse action")
        }
        return Pair(true, "Parsing success")
    }
}
