/*
 * Describes a named time window with identifier, description, timezone and category, grouping its
 * schedules.
 */
package com.vmware.ws1.wha.model

import com.ws1.wha.model.TimeZone

open class TimeWindow(
        val identifier: String,
        val name: String,
        val description: String,
        val timezone: TimeZone,
        val category: String,
        val schedules: List<TimeSchedule>
)
