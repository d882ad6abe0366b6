/*
 * Holds one schedule: required start and end date strings, plus nullable start time, end time,
 * duration and supported days.
 */
package com.vmware.ws1.wha.model

import com.ws1.wha.model.TimeScheduleDay

open class TimeSchedule(
        val startDate: String,
        val endDate: String,
        val startTime: String?,
        val endTime: String?,
        val duration: String?,
        val supportedDays: List<TimeScheduleDay>?
)
