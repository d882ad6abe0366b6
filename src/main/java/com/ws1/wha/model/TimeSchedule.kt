/*
 * Date range plus optional time, duration and day fields for one schedule.
 */
package com.ws1.wha.model

open class TimeSchedule(
    val startDate: String,
    val endDate: String,
    val startTime: String?,
    val endTime: String?,
    val duration: String?,
    val supportedDays: List<TimeScheduleDay>?
)
