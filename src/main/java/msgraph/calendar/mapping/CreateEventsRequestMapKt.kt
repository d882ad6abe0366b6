package msgraph.calendar.mapping

import app.calendar.request.CreateEventsRequest
import msgraph.calendar.request.CreateEventsRequest2

fun CreateEventsRequest.mapCreateEventsRequest(): CreateEventsRequest2 {
    val loginEmail = this.loginEmail
    val ownerEmailValue = ownerEmailValue
    val calendarIdValue = calendarIdValue
    val list = itemList.map {
        it.toEventRM()
    }
    // Positional arguments: order must match the constructor, as same-typed values would swap
    // silently.
    return CreateEventsRequest2(loginEmail, ownerEmailValue, calendarIdValue, list)
}
