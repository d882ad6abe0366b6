package com.lanrilor.core.compliance

import com.squareup.moshi.JsonClass

/**
 * Result of one compliance task (or of one policy, named by [complianceTaskName]): its status,
 * the text shown to the user, the action to take on failure, and any extra data of the task.
 */
@JsonClass(generateAdapter = true)
data class ComplianceTaskResult(
    val status: ComplianceStatus,
    val uiString: String?,
    val complianceTaskName: String,
    val failureAction: ComplianceAction?,
    val payload: Any? = null
)
