/*
 * Holds calendar event details, and every field is nullable and defaults to null, so an instance
 * can be built from any subset of them.
 */
package app.availability

import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import java.time.OffsetDateTime

/**
 * start and end use DateTimeTimeZoneTORTERO, while originalStart is a plain OffsetDateTime
 * carrying an offset.
 */
data class EventForMessageTORTERO(
    val id: String? = null,
    val iCalUId: String? = null,
    val seriesMasterId: String? = null,
    val subject: String? = null,
    val start: DateTimeTimeZoneTORTERO? = null,
    val end: DateTimeTimeZoneTORTERO? = null,
    val location: String? = null,
    val isAllDay: Boolean? = null,
    val responseRequested: Boolean? = null,
    val organizer: EmailAddressTORTERO? = null,
    val type: CalendarItemTypeTORTERO? = null,
    val recurrence: PatternedRecurrenceTORTERO? = null,
    val originalStart: OffsetDateTime? = null,
    val attendees: List<AttendeeDataTORTERO>? = null,
)
