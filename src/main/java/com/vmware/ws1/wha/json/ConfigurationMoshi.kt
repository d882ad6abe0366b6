/*
 * Moshi reads the configuration JSON object into this Configuration subclass, mapping snake_case
 * keys onto constructor arguments and keeping the action set and metadata as their JSON types.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.vmware.ws1.wha.model.Configuration
import com.ws1.wha.worker.WorkHourPolicyType

class ConfigurationMoshi(
    @Json(name = "is_enabled") isEnabled: Boolean,
    @Json(name = "default_actions") val defaultActionsJson: WorkHourAccessActionSetJson,
    @Json(name = "time_schedule_source") policyType: WorkHourPolicyType,
    @Json(name = "metadata") val metadataJson: TimeScheduleMetadataJson
) : Configuration(isEnabled, defaultActionsJson, policyType, metadataJson)
