package mail.request

import java.util.TimeZone

/**
 * Asks for the occurrence of the recurring event [parentEventId] that starts at
 * [occurrenceStartMillis], in the calendar of [calendarOwner], for [loginAccount]. With
 * [selectMinimalFields] only the few fields that identify the occurrence are fetched.
 */
data class EventOccurrenceModel(
    val loginAccount: String,
    val calendarOwner: String,
    val parentEventId: String,
    val occurrenceStartMillis: Long,
    val timeZone: TimeZone,
    val selectMinimalFields: Boolean = false
)
