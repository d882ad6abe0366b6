package msgraph.calendar.mapping

import app.calendar.request.EventListRequest
import app.calendar.request2.UpdateEventsRequestRM

fun EventListRequest.mapUpdateEventsRequest(): UpdateEventsRequestRM {
    val lea = this.loginEmail
    val ceae = this.ownerEmailValue
    val ca = this.calendarIdValue

    // Each item goes through toEventRM, so its fixed-null fields apply here too.
    val i = this.itemList.map { it.toEventRM() }

    return UpdateEventsRequestRM(lea, ceae, ca, i)
}
