/*
 * Converts a calendar event's required, optional and resource attendees into ContentValues rows,
 * and turns rows back into EWS Attendee objects. toAttendeeValues appends the three groups in that
 * order with type codes 1, 2 and 3. Organizer entries are skipped. Rows stop at 50 in total, so
 * resources lose entries first, then optional attendees.
 */
package calendar.recurrence

import android.content.ContentValues
import app.availability.AttendeeDataTORTERO
import app.availability.CalendarEventTORTERO
import com.jalvidor.common.logging.LogTags
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import logging.Logger
import microsoft.exchange.webservices.data.property.complex.Attendee

private const val MAX_ATTENDEES_PER_EVENT = 50

private fun toContentValues(type: Int, attendee: AttendeeDataTORTERO): ContentValues = ContentValues().apply {
    put("attendeeEmail", attendee.address)
    put("attendeeName", attendee.name)
    put("attendeeStatus", AttendeeStatusMapper.toStatusCode(attendee.responseType))
    put("attendeeType", type)
    put("attendeeRelationship", 1)
}

internal fun ContentValues.toAttendee() = Attendee().apply {
    // A missing email only logs a warning and leaves the address unset; the name is copied even
    // when null.
    getAsString("attendeeEmail")?.let { address = it } ?: Logger.warn(logTag, "Attendee email is null!!!")
    name = getAsString("attendeeName")
}

private fun <T> MutableList<ContentValues>.append(attendees: List<T>?, type: Int) where T : AttendeeDataTORTERO {
    if (size < MAX_ATTENDEES_PER_EVENT) {
        attendees?.forEach { attendee ->
            if (attendee.responseType != ResponseTypeTORTERO.Organizer && size < MAX_ATTENDEES_PER_EVENT) {
                add(toContentValues(type, attendee))
            }
        }
    }
}

// Attendee types: 1 required, 2 optional, 3 resource
internal fun CalendarEventTORTERO.toAttendeeValues(): List<ContentValues> = ArrayList<ContentValues>().apply {
    append(requiredAttendees, 1)
    append(optionalAttendees, 2)
    append(resources, 3)
}

