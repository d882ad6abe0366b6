/*
 * Converts attendee requests to the request2 attendee type by copying name and email; the list
 * conversion keeps element order.
 */
package msgraph.calendar.mapping

import app.calendar.request.AttendeeRequest
import app.calendar.request2.AttendeeRequest as AttendeeRequest2

fun List<AttendeeRequest>.mapAttendeeList(): List<AttendeeRequest2> {
    return map {
        it.mapAttendee()
    }
}

fun AttendeeRequest.mapAttendee(): AttendeeRequest2 = AttendeeRequest2(name, email)
