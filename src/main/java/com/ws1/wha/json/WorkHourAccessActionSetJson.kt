/*
 * Moshi model reading the "app_access" field and handing it to the base action set.
 */
package com.ws1.wha.json

import com.ws1.wha.model.WorkHourAccessAction
import com.ws1.wha.model.WorkHourAccessActionSet
import com.squareup.moshi.Json

data class WorkHourAccessActionSetJson(
    @Json(name = "app_access") val appAccessJson: WorkHourAccessAction
): WorkHourAccessActionSet(appAccessJson)
