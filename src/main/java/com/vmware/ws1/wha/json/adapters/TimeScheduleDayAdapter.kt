/*
 * Moshi adapter that converts between three-letter lowercase day strings and TimeScheduleDay, so
 * schedule JSON can hold days such as "mon".
 */
package com.vmware.ws1.wha.json.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.ws1.wha.model.TimeScheduleDay

class TimeScheduleDayAdapter {
    @FromJson
    fun fromJson(value: String): TimeScheduleDay {
        // Matching is exact and case-sensitive, so "Mon" or "monday" becomes UNKNOWN instead of
        // making the parse fail.
        return when (value) {
            "sun" -> TimeScheduleDay.SUN
            "mon" -> TimeScheduleDay.MON
            "tue" -> TimeScheduleDay.TUE
            "wed" -> TimeScheduleDay.WED
            "thu" -> TimeScheduleDay.THU
            "fri" -> TimeScheduleDay.FRI
            "sat" -> TimeScheduleDay.SAT
            else -> TimeScheduleDay.UNKNOWN
        }
    }

    @ToJson
    fun toJson(type: TimeScheduleDay): String {
        return when (type) {
            TimeScheduleDay.SUN -> "sun"
            TimeScheduleDay.MON -> "mon"
            TimeScheduleDay.TUE -> "tue"
            TimeScheduleDay.WED -> "wed"
            TimeScheduleDay.THU -> "thu"
            TimeScheduleDay.FRI -> "fri"
            TimeScheduleDay.SAT -> "sat"
            // UNKNOWN is written as "unknown_day". On reading, that string falls to the else
            // branch and comes back as UNKNOWN.
            TimeScheduleDay.UNKNOWN -> "unknown_day"
        }
    }
}
