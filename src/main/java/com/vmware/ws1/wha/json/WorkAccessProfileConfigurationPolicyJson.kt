/*
 * Maps one policy object onto WorkAccessProfileConfigurationPolicy, keeping scheduled_actions as a
 * WorkHourAccessActionSetJson next to the category and integer priority.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.vmware.ws1.wha.model.WorkAccessProfileConfigurationPolicy

class WorkAccessProfileConfigurationPolicyJson(
    category: String,
    @Json(name = "scheduled_actions") val scheduledActionsJson: WorkHourAccessActionSetJson,
    priority: Int
) : WorkAccessProfileConfigurationPolicy(category, scheduledActionsJson, priority)
