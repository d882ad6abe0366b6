/*
 * Bundles the inputs for one calendar delta request: account and owner emails, calendar server id,
 * a nullable sync token, a view window in epoch milliseconds, a time zone and a batch size.
 */
package mail.request

import java.util.TimeZone

data class CalendarDeltaRequestModel(
    val loginAccountEmail: String,
    val calendarOwnerEmail: String,
    val calendarServerId: String,
    val syncToken: String?,
    val viewStartMillis: Long,
    val viewEndMillis: Long,
    val timeZone: TimeZone,
    val batchSize: Int,
)
