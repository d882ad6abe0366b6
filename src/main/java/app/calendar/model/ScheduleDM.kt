package app.calendar.model

/**
 * Attendee schedules, keyed by string.
 */
data class ScheduleDM (val schedule: Map<String, AttendeeScheduleDM>   = mapOf()) {

}
