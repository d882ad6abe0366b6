/*
 * Top-level profile object with a required configuration and optional policies and timeWindows
 * lists, all passed up to WorkHourAccessProfile.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.vmware.ws1.wha.model.WorkHourAccessProfile

class WorkHourAccessProfileJson(
    @Json(name = "configuration") val configurationJson: ConfigurationMoshi,
    @Json(name = "policies") val policiesJson: List<WorkAccessProfileConfigurationPolicyJson>?,
    @Json(name = "timeWindows") val timeWindowsJson: List<TimeWindowJson>?
) : WorkHourAccessProfile(configurationJson, policiesJson, timeWindowsJson)
