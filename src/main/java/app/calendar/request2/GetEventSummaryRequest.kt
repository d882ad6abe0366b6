/*
 * Like GetEventRequest, but idOnly defaults to false; equality is identity.
 */
package app.calendar.request2

import java.util.TimeZone

class GetEventSummaryRequest(
  val accountEmail: String,
  val calendarOwnerEmail: String,
  val eventId: String,
  val timeZone: TimeZone,
  val idOnly: Boolean = false,
) {

}
