package msgraph.calendar.mapping

import app.calendar.request.ForwardEventRequest
import msgraph.calendar.request.ForwardEventRequest2

fun ForwardEventRequest.mapContact(): ForwardEventRequest2 {
    val loginEmail = this.loginEmail
    val ownerEmailValue = ownerEmailValue
    val eventIdValue = eventIdValue
    val recipientList = recipientList
    val commentValue = commentValue
    // Positional: order must match the constructor; recipients and comment pass through unchanged.
    return ForwardEventRequest2(loginEmail, ownerEmailValue, eventIdValue, recipientList, commentValue)

}
