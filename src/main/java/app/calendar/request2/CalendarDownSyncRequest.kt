/*
 * Carries the login and owner emails, the calendar's server id, an optional sync token and a view
 * window in epoch milliseconds with a time zone.
 */
package app.calendar.request2

import java.util.TimeZone

data class CalendarDownSyncRequest(
  val loginAccountEmail: String,
  val calendarOwnerEmail: String,
  val calendarServerId: String,
  val syncToken: String?,
  val viewStartMillis: Long,
  val viewEndMillis: Long,
  val timeZone: TimeZone,
) {

  /**
   * The printed label ends in RM, unlike the class name.
   */
  override fun toString(): String {
    return "CalendarDownSyncRequestRM(loginAccountEmail=$loginAccountEmail, calendarOwnerEmail=$calendarOwnerEmail, calendarServerId=$calendarServerId, syncToken=$syncToken, viewStartMillis=$viewStartMillis, viewEndMillis=$viewEndMillis, timeZone=$timeZone)"
  }
}
