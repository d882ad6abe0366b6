package msgraph.calendar.mapping

import app.calendar.request.GetEventOccurrenceRequestDM
import app.calendar.request2.GetEventOccurrenceRequest

fun GetEventOccurrenceRequestDM.mapMessage(): GetEventOccurrenceRequest {
    val lga = accountEmailAlias
    val ca = calendarOwnerEmailAlias
    val pa = parentEventIdAlias
    val oia = originalInstanceTimeAlias
    val tza = timeZoneAlias
    val isla = isIdOnlyAlias

    // Positional: must follow the constructor's parameter order; same-typed swaps still compile.
    return GetEventOccurrenceRequest(lga, ca, pa, oia, tza, isla)

}
