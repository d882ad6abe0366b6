/*
 * Named window grouping schedules under one category and time zone.
 */
package com.ws1.wha.model

open class TimeWindow(
    val identifier: String,
    val name: String,
    val description: String,
    val timezone: TimeZone,
    val category: String,
    val schedules: List<TimeSchedule>
)
