/*
 * Copies attendee requests into calendar-domain attendee requests one to one, keeping name, email
 * and list order.
 */
package mapping.request

import app.tortero.request.AttendeeRequest

fun AttendeeRequest.mapAttendeeRequestToDM() = app.calendar.request.AttendeeRequest(
    name = name,
    email = email,
)

fun List<AttendeeRequest>.mapAttendeesRequestToDM(): List<app.calendar.request.AttendeeRequest> {
    val dmRequestAttendees = map { it.mapAttendeeRequestToDM() }
    return dmRequestAttendees
}
