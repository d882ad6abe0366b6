/*
 * Wraps the app_access action from JSON in a WorkHourAccessActionSet. As a data class, it compares
 * by that one value.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.ws1.wha.model.WorkHourAccessAction
import com.vmware.ws1.wha.model.WorkHourAccessActionSet

data class WorkHourAccessActionSetJson(
    @Json(name = "app_access") val appAccessJson: WorkHourAccessAction
) : WorkHourAccessActionSet(appAccessJson)
