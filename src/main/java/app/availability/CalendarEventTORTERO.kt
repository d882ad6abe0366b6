/*
 * Holds one calendar event's data as an immutable value that implements CalendarItem by overriding
 * its id. Only id is required; every other property is nullable and defaults to null, so an event
 * can be built from whatever subset of fields is available using named arguments.
 */
package app.availability

import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import com.jalvidor.msprotocols.models.FreeBusyStatusTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import com.jalvidor.msprotocols.models.SensitivityTypeTORTERO
import java.util.Date
import java.util.TimeZone

/**
 * As a data class, equality, hashCode and copy cover every constructor property, so two events
 * with the same id but different subjects are unequal. Null is distinct from false in the Boolean
 * fields and from an empty list in the list fields.
 */
data class CalendarEventTORTERO(
    override val id: String,
    val iCalUid: String? = null,
    val changeKey: String? = null,
    val subject: String? = null,
    val location: String? = null,
    val bodyContent: String? = null,
    val bodyType: BodyFormatTORTERO? = null,
    val sensitivity: SensitivityTypeTORTERO? = null,
    val freeBusyStatus: FreeBusyStatusTORTERO? = null,
    val isCancelled: Boolean? = null,
    val appointmentSequenceNumber: Int? = null,
    val calendarItemType: CalendarItemTypeTORTERO? = null,
    val start: Date? = null,
    val end: Date? = null,
    val isAllDayEvent: Boolean? = null,
    val startTimeZone: TimeZone? = null,
    val iCalRecurrenceId: Date? = null,
    val isMeeting: Boolean? = null,
    val myResponseType: ResponseTypeTORTERO? = null,
    val organizer: EmailAddressTORTERO? = null,
    val requiredAttendees: List<AttendeeDataTORTERO>? = null,
    val optionalAttendees: List<AttendeeDataTORTERO>? = null,
    val resources: List<AttendeeDataTORTERO>? = null,
    val isReminderSet: Boolean? = null,
    val reminderMinutesBeforeStart: Int? = null,
    val categories: List<String>? = null,
    val dateTimeCreated: Date? = null,
    val attachments: List<AttachmentDataTORTERO>? = null,
    val recurrence: PatternedRecurrenceTORTERO? = null,
    val seriesMasterId: String? = null,
    val modifiedOccurrences: List<OccurrenceDataTORTERO>? = null,
    val deletedOccurrences: List<DeletedOccurrenceData>? = null,
    val lastOccurrenceStart: Date? = null
) : CalendarItem
