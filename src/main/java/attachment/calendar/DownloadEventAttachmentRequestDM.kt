package attachment.calendar

/**
 * Request to download one attachment of a calendar event.
 *
 * @property accountEmail Account email the request belongs to.
 * @property eventServerId Opaque server id of the calendar event.
 * @property attachmentServerId Opaque server id of the attachment, paired with [eventServerId].
 * @property attachmentSize Byte size of the attachment.
 * @property calendarOwnerEmail Owner identity of the calendar that holds the event.
 */
data class DownloadEventAttachmentRequestDM(
    val accountEmail: String,
    val eventServerId: String,
    val attachmentServerId: String,
    val attachmentSize: Long,
    val calendarOwnerEmail: String,
)
