/*
 * Converts attendee requests, singly or as a list kept in the same order, into
 * AttendeeRequestModel values holding name and email positionally.
 */
package mapping.request2

import app.calendar.request2.AttendeeRequest
import mail.request.AttendeeRequestModel

fun List<AttendeeRequest>.toRecipientList(): List<AttendeeRequestModel> {
    return this.map { it.toRecipient() }
}

fun AttendeeRequest.toRecipient(): AttendeeRequestModel {
    return AttendeeRequestModel(this.name, this.email)
}
