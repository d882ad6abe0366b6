package msgraph.calendar.mapping

import app.calendar.request.DeleteEventsRequest
import app.calendar.request2.DeleteEventsRequest as DeleteEventsRequest2

fun DeleteEventsRequest.mapItem(): DeleteEventsRequest2 {
    val loginEmail = this.loginAccountEmail
    val ownerEmailValue = mailAddress
    val calendarIdValue = calendarId
    // Positional: order must match the constructor; eventIds pass through unchanged.
    return DeleteEventsRequest2(loginEmail, ownerEmailValue, calendarIdValue, eventIds)
}
