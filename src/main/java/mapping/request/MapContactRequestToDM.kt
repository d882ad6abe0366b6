package mapping.request

import app.calendar.request.GetEventsRequestDM
import app.tortero.request.GetEventsRequestTORTERO as GetEventsRequest

/**
 * ewsPropertyLoadBatchSizeRef is passed on as subsetSize.
 */
fun GetEventsRequest.mapContactRequestToDM(): GetEventsRequestDM {
    return GetEventsRequestDM(
        account = accountRef.email,
        ownerEmail = calendarOwnerEmailRef,
        eventIds = eventIdsRef,
        timeZone = timeZoneRef,
        subsetSize = ewsPropertyLoadBatchSizeRef
    )
}
