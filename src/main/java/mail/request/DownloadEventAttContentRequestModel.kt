/*
 * Holds the account, event and attachment identifiers, the attachment size and the calendar
 * owner's email.
 */
package mail.request

data class DownloadEventAttContentRequestModel(
    val accountEmail: String,
    val eventServerId: String,
    val attachmentServerId: String,
    val attachmentSize: Long,
    val calendarOwnerEmail: String
)
