package msgraph.calendar.mapping

import app.calendar.request.DeleteEventsRequest
import msgraph.calendar.request.DeleteEventsRequest2

fun DeleteEventsRequest.mapItem(): DeleteEventsRequest2 {
    val loginEmail = this.loginEmail
    val ownerEmailValue = ownerEmailValue
    val calendarIdValue = calendarIdValue
    // Positional: order must match the constructor; eventIdList passes through unchanged.
    return DeleteEventsRequest2(loginEmail, ownerEmailValue, calendarIdValue, eventIdList)
}
