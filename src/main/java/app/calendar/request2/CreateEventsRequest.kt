/*
 * Groups EventRM items to create in one calendar, with the login account and calendar owner kept
 * as separate emails.
 */
package app.calendar.request2

import app.calendar.availability.EventRM

data class CreateEventsRequest(
  val loginAccountEmail: String,
  val calendarOwnerEmail: String,
  val calendarId: String,
  val items: List<EventRM>,
) {

  /**
   * The items list prints through each EventRM's own toString.
   */
  override fun toString(): String {
    return "CreateEventsRequestRM(loginAccountEmail=$loginAccountEmail, calendarOwnerEmail=$calendarOwnerEmail, calendarId=$calendarId, items=$items)"
  }
}
