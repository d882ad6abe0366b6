package msgraph.calendar.mapping

import app.calendar.request.GetEventsRequestDM
import app.calendar.request2.GetEventsRequestRM

/**
 * Only login email and the id list are non-null; a null batch size passes through without a
 * default.
 */
fun GetEventsRequestDM.mapReminder() : GetEventsRequestRM {
    val loginEmailAddress : String = this.accountEmailAlias
    val calenderOwnerEmailAddress : String? = this.calendarOwnerEmailAlias
    val eventIdList : List<String> = this.eventIdsAlias
    val timeZone : String? = this.timeZoneAlias
    val eWSPropertyLoadBatchSize :  Int? = this.ewsPropertyLoadBatchSizeAlias

    return GetEventsRequestRM(loginEmailAddress, calenderOwnerEmailAddress, eventIdList, timeZone, eWSPropertyLoadBatchSize)
}
