/*
 * Identifies an event attachment and its size; the calendar owner is required here, not optional.
 */
package app.calendar.attachment

data class DownloadEventAttachmentRequestRM(
    val accountEmail: String,
    val eventServerId: String,
    val attachmentServerId: String,
    val attachmentSize: Long,
    val calendarOwnerEmail: String,
)
