/*
 * Groups a login account email, a calendar owner email and a calendar id into one value.
 */
package mail.request

data class GetCalendarByIdRequestModel(
   val loginAccountEmail: String,
   val calendarOwnerEmail: String,
   val calendarId: String
)
