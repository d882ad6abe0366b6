/*
 * Describes forwarding one event by id to a list of recipient addresses, with an optional comment.
 */
package app.calendar.request2

data class ForwardEventRequest(
  val loginAccountEmail: String,
  val calendarOwnerEmail: String,
  val eventId: String,
  val toRecipients: List<String>,
  val comment: String? = null,
) {

  override fun toString(): String {
    return "ForwardEventRequestRM(loginAccountEmail=$loginAccountEmail, calendarOwnerEmail=$calendarOwnerEmail, eventId=$eventId, toRecipients=$toRecipients, comment=$comment)"
  }
}
