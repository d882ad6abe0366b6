/*
 * Converts a ForwardEventRequest to the request2 type. account becomes the login email, event the
 * event id and bodyContent the comment, all passed positionally.
 */
package msgraph.calendar.mapping

import app.calendar.request.ForwardEventRequest
import app.calendar.request2.ForwardEventRequest as ForwardEventRequest2

fun ForwardEventRequest.mapContact(): ForwardEventRequest2 {
    val loginEmail = this.account
    val ownerEmailValue = calendarOwnerEmail
    val eventIdValue = event
    val recipientList = toRecipients
    val commentValue = bodyContent
    return ForwardEventRequest2(loginEmail, ownerEmailValue, eventIdValue, recipientList, commentValue)

}
