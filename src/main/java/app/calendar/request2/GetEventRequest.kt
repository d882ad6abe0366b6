/*
 * Names one event to fetch; as a plain class, equals compares identity.
 */
package app.calendar.request2

import java.util.TimeZone

class GetEventRequest(
  val accountEmail: String,
  val calendarOwnerEmail: String,
  val eventId: String,
  val timeZone: TimeZone,
  val idOnly: Boolean,
) {

}
