/*
 * Identifies one event occurrence by its parent event id and original instance time, with a time
 * zone and an idOnly flag.
 */
package app.calendar.request2

import java.util.Date
import java.util.TimeZone

data class GetEventOccurrenceRequest(
  val accountEmail: String,
  val calendarOwnerEmail: String,
  val parentEventId: String,
  val originalInstanceTime: Date,
  val timeZone: TimeZone,
  val idOnly: Boolean = false,
) {

  /**
   * The Date prints through its own toString, which uses the JVM default zone, not timeZone.
   */
  override fun toString(): String {
    return "GetEventOccurrenceRequestRM(accountEmail=$accountEmail, calendarOwnerEmail=$calendarOwnerEmail, parentEventId=$parentEventId, originalInstanceTime=$originalInstanceTime, timeZone=$timeZone, idOnly=$idOnly)"
  }
}
