/*
 * Moshi-generated JSON record of an action set that was carried out, with the time it was taken
 * and the actions performed.
 */
package com.lanrilor.core.compliance.policymodel

import java.util.Date

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ActionSetTaken(
    val action_set_uuid: String,
    val action_taken_time: Date,
    val actions: List<ActionTaken>
) {
    // Equality ignores action_taken_time.
    override fun equals(other: Any?): Boolean {
        // The as? cast yields null for a null argument or any other type, so equals returns false.
        val taken = other as? ActionSetTaken
        return taken != null && taken.action_set_uuid == action_set_uuid && taken.actions == actions
    }

    /**
     * Hashes only the fields equals compares, so records differing just in time hash alike.
     */
    override fun hashCode(): Int {
        return action_set_uuid.hashCode() * 31 + actions.hashCode()
    }
}
