/*
 * Lists the event ids to delete from one calendar, alongside the login account and calendar owner
 * emails.
 */
package app.calendar.request2

data class DeleteEventsRequest(
  val loginAccountEmail: String,
  val calendarOwnerEmail: String,
  val calendarId: String,
  val eventIds: List<String>,
) {

  /**
   * The printed label ends in RM, unlike the class name.
   */
  override fun toString(): String {
    return "DeleteEventsRequestRM(loginAccountEmail=$loginAccountEmail, calendarOwnerEmail=$calendarOwnerEmail, calendarId=$calendarId, eventIds=$eventIds)"
  }
}
