/*
 * Converts a CreateEventsRequest to the request2 type by copying account, owner and calendar id
 * and turning each domain event into an EventRM through toEventRM, in order.
 */
package msgraph.calendar.mapping

import app.calendar.request.CreateEventsRequest
import app.calendar.request2.CreateEventsRequest as CreateEventsRequest2

fun CreateEventsRequest.mapCreateEventsRequest(): CreateEventsRequest2 {
    val loginEmail = this.account
    val ownerEmailValue = calendarOwnerEmail
    val calendarIdValue = calendarId
    val list = eventDMList.map {
        it.toEventRM()
    }
    return CreateEventsRequest2(loginEmail, ownerEmailValue, calendarIdValue, list)
}
