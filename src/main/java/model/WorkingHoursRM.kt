/*
 * Holds a start and end time of day with a time-zone string; none of them may be null.
 */
package model

import java.time.LocalTime

data class WorkingHoursRM(
        val startTime: LocalTime,
        val endTime: LocalTime,
        val timeZone: String
)
