/*
 * Groups event attachment identifiers; of the four, only calendarOwnerEmail may be null.
 */
package mail.request

data class DeleteEventAttachmentNTWDSRequest(
    val accountEmail: String,
    val eventServerId: String,
    val calendarOwnerEmail: String?,
    val attachmentServerId: String
)
