/*
 * Builds a TimeWindow from JSON. Only the schedules list has an explicit @Json key, and its
 * entries are kept as TimeScheduleJson items.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.vmware.ws1.wha.model.TimeWindow
import com.ws1.wha.model.TimeZone

class TimeWindowJson(
    identifier: String,
    name: String,
    description: String,
    timezone: TimeZone,
    category: String,
    @Json(name = "schedules") val schedulesJson: List<TimeScheduleJson>
) : TimeWindow(identifier, name, description, timezone, category, schedulesJson)
