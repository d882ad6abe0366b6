package app.calendar.availability

import model.AttendeeScheduleRM

/**
 * Graph getSchedule's answer as ScheduleMapKt builds it: each attendee's schedule keyed by its
 * scheduleId (the shape of app.calendar.model.ScheduleDM).
 */
data class ScheduleMap(
    val scheduleMap: Map<String, AttendeeScheduleRM> = mapOf()
)
