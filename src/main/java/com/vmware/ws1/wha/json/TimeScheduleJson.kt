/*
 * Moshi builds a TimeSchedule from one schedule object: start_date and end_date are required
 * strings, while times, duration and supported days may be null.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.vmware.ws1.wha.model.TimeSchedule
import com.ws1.wha.model.TimeScheduleDay

/**
 * Entries of supported_days are decoded as TimeScheduleDay values, for example by
 * TimeScheduleDayAdapter.
 */
class TimeScheduleJson(
        @Json(name = "start_date") startDate: String,
        @Json(name = "end_date") endDate: String,
        @Json(name = "start_time") startTime: String?,
        @Json(name = "end_time") endTime: String?,
        @Json(name = "duration") duration: String?,
        @Json(name = "supported_days") supportedDays: List<TimeScheduleDay>?

) : TimeSchedule(startDate, endDate, startTime, endTime, duration, supportedDays)
