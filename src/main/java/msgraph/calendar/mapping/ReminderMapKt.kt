/*
 * Converts a GetEventsRequestDM to GetEventsRequestRM, passing arguments positionally. The
 * explicit non-nullable local types make a nullable source property a compile error instead of a
 * passed-through null.
 */
package msgraph.calendar.mapping

import app.calendar.request.GetEventsRequestDM
import app.calendar.request2.GetEventsRequestRM

fun GetEventsRequestDM.mapReminder() : GetEventsRequestRM {
    val loginEmailAddress : String = this.accountEmail
    val calenderOwnerEmailAddress : String = this.calendarOwnerEmail
    val eventIdList : List<String> = this.eventIds
    val timeZone : java.util.TimeZone = this.timeZone
    val eWSPropertyLoadBatchSize :  Int = this.ewsPropertyLoadBatchSize

    return GetEventsRequestRM(loginEmailAddress, calenderOwnerEmailAddress, eventIdList, timeZone, eWSPropertyLoadBatchSize)
}
