/*
 * Keeps a daily working-hours span as two LocalTime values with no date. It pairs them with a zone
 * string that is stored but not parsed here.
 */
package app.calendar.model

import java.time.LocalTime

data class WorkingHours (
    private val startTime: LocalTime,
    private val endTime: LocalTime,
    private val timeZone: String,
) {
    fun readEndTime(): LocalTime {
        return this.endTime
    }

    fun readStartTime(): LocalTime {
        return this.startTime
    }

    fun readTimeZone(): String {
        return this.timeZone
    }

    override fun toString(): String {
        return "WorkingHoursDM(startTime=$startTime, endTime=$endTime, timeZone=$timeZone)"
    }
}
