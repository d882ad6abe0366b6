/*
 * Builds a Calendar Provider event row from an EWS event model. toContentValues fills one
 * ContentValues through the private put helpers in a fixed order: core fields, organizer, original
 * instance time, recurrence rule, then time fields. The row is returned only if
 * CalendarSaveUtils.isValidEventValues accepts it. A recurrence exception with no recurrence ID
 * stops the build early with null. Code constants and the log tag come from EventValueMapper.
 */
package calendar.recurrence

import android.content.ContentValues
import app.availability.CalendarEventTORTERO
import app.availability.countItems
import app.logging11.Logger2
import calendar.rrule.RecurrenceRules
import calendar.sync.CalendarSaveUtils
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import java.util.TimeZone

/**
 * Converts a [CalendarEventTORTERO] to a [ContentValues] for insertion as a Calendar Provider
 * event row, using the supplied [calendarId] and [organizerFlag].
 */
class EventContentValues(
    val event: CalendarEventTORTERO,
    val calendarId: String,
    val organizerFlag: Boolean
) {

    /**
     * Converts the [CalendarEventTORTERO] to a [ContentValues]. Returns `null` when the
     * resulting values fail [CalendarSaveUtils.isValidEventValues] or when the event is a
     * recurrence exception without an original instance time.
     */
    fun toContentValues(localTimeZone: TimeZone): ContentValues? {
        val values = ContentValues()
        putCoreFields(values)
        putOrganizer(values)
        // This check runs before the rule and time fields are added, so an exception lacking its
        // original instance time is dropped without further work.
        if (!putOriginalInstanceTime(values)) return null
        putRecurrenceRule(values)
        // Time fields are written last; putTimeFields falls back to localTimeZone only when the
        // event has no start time zone.
        putTimeFields(values, localTimeZone)

        return if (CalendarSaveUtils.isValidEventValues(values)) values else null
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun putCoreFields(values: ContentValues) {
        with(values) {
            put("calendar_id", calendarId)
            put("_sync_id", event.id)
            put("sync_data10", event.changeKey)
            put("title", event.subject)
            put("eventLocation", event.location)
            put("description", event.bodyContent)
            put("sync_data7", bodyFormatCode(event.bodyType))
            put("hasExtendedProperties", 1)
            // 2 = canceled, 1 = confirmed
            put("eventStatus", if (event.isCancelled == true) 2 else 1)
            // A missing iCalendar UID is stored as DEFAULT_CODE, so this column always holds a
            // string.
            put("sync_data2", event.iCalUid ?: EventValueMapper.DEFAULT_CODE)
            // A null sensitivity maps to access level 0, the same code Normal gets; a null
            // free/busy status uses DEFAULT_AVAILABILITY.
            put("accessLevel", event.sensitivity?.let { s -> EventValueMapper.sensitivityToCode(s) } ?: 0)
            put("availability", event.freeBusyStatus?.let { s -> EventValueMapper.freeBusyToCode(s) } ?: EventValueMapper.DEFAULT_AVAILABILITY)
            // The elvis branch runs only when appointmentSequenceNumber is null, because put
            // returns Unit, which is not null; either way sync_data4 is set.
            event.appointmentSequenceNumber?.let { put("sync_data4", it.toString()) }
                ?: put("sync_data4", EventValueMapper.DEFAULT_CODE)

            put("hasAttendeeData", if (event.countItems() > 0) 1 else 0)
        }
    }

    private fun putOrganizer(values: ContentValues) {
        val organizerString = event.organizer?.address
        // Without an organizer address a fixed placeholder address is written and isOrganizer is
        // left unset, so organizerFlag is used only when an address exists.
        if (organizerString == null) {
            values.put("organizer", "upload_disallowed@uploadisdisallowed.aaa")
            Logger2.warn(EventValueMapper.TAG, "${event.id}'s organizer is null")
        } else {
            values.put("organizer", organizerString)
            values.put("isOrganizer", organizerFlag)
        }
    }

    /** Returns false if the event is a recurrence exception without an original instance time. */
    private fun putOriginalInstanceTime(values: ContentValues): Boolean {
        if (event.calendarItemType == CalendarItemTypeTORTERO.Exception) {
            // For an Exception item, a null iCalRecurrenceId makes the whole conversion return
            // null; other item types always return true.
            val instanceTime = event.iCalRecurrenceId ?: return false
            values.put("originalInstanceTime", instanceTime.time)
        }
        return true
    }

    private fun putRecurrenceRule(values: ContentValues) {
        when (event.calendarItemType) {
            // Only recurring masters and exceptions that carry a recurrence get an rrule; if
            // RecurrenceRules.toRule returns null the column is omitted.
            CalendarItemTypeTORTERO.RecurringMaster,
            CalendarItemTypeTORTERO.Exception -> event.recurrence?.let { recurrence ->
                val rrule = RecurrenceRules.toRule(
                    recurrence,
                    event.start,
                    event.startTimeZone,
                    event.isAllDayEvent == true
                )
                if (rrule != null) values.put("rrule", rrule)
            }
            else -> {
                // Other item types need no RRULE.
            }
        }
    }

    private fun putTimeFields(values: ContentValues, localTimeZone: TimeZone) {
        val timeZone = event.startTimeZone ?: localTimeZone
        values.put("eventTimezone", timeZone.id)
        val allDay = if (event.isAllDayEvent == true) 1 else 0
        values.put("allDay", allDay)
        // A missing start or end becomes -1, which is passed on to CalendarSaveUtils.setTimeFields
        // unchanged.
        val startMs = event.start?.time ?: -1L
        val endMs = event.end?.time ?: -1L
        CalendarSaveUtils.setTimeFields(values, startMs, endMs, timeZone, allDay)
    }

    /**
     * Only HTML yields "2"; a null format or any other format yields "1".
     */
    private fun bodyFormatCode(format: BodyFormatTORTERO?): String =
        if (format == BodyFormatTORTERO.HTML) "2" else "1"
}
