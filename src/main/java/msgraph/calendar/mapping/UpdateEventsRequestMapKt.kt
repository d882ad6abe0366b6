/*
 * Converts an EventListRequest to UpdateEventsRequestRM, passing accountID, actJson and
 * majorVersion positionally and each event through toEventRM in order.
 */
package msgraph.calendar.mapping

import app.calendar.request.EventListRequest
import app.calendar.request2.UpdateEventsRequestRM

fun EventListRequest.mapUpdateEventsRequest(): UpdateEventsRequestRM {
    val lea = this.accountID
    val ceae = this.actJson
    val ca = this.majorVersion

    val i = this.events.map { it.toEventRM() }

    return UpdateEventsRequestRM(lea, ceae, ca, i)
}
