/*
 * Holds a meeting slot's optional start and end, with enabled defaulting to false.
 */
package app.calendar.model

/**
 * As a plain class rather than a data class, instances compare by identity.
 */
class MeetingTimeSlotDM(
        val start: DateTimeStart?,
        val end: RecurrenceRangeDM?,
        val enabled: Boolean = false)
