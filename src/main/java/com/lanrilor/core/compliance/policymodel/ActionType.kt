package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.ComplianceAction

/**
 * Type of an action in a policy's action set, with the compliance action it stands for.
 */
enum class ActionType(val complianceAction: ComplianceAction) {
    UNKNOWN(ComplianceAction.UNKNOWN),
    BLOCK(ComplianceAction.BLOCK),
    WIPE(ComplianceAction.WIPE),
    WIPE_APP_DATA(ComplianceAction.WIPE_APP_DATA)
}
