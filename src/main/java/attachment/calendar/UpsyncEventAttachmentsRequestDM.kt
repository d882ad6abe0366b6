package attachment.calendar

/**
 * Attachments to upload and remove on a single calendar event.
 *
 * @property eventId Opaque server id of the calendar event.
 * @property accountEmail Account email the request belongs to.
 * @property calendarOwnerEmail Owner identity of the calendar that holds the event.
 * @property additions Attachments to upload. Each carries its local row id.
 * @property deletions Remote attachments to remove. Each carries its local row id and server id.
 */
data class UpsyncEventAttachmentsRequestDM(
    val eventId: String,
    val accountEmail: String,
    val calendarOwnerEmail: String,
    val additions: List<AttachmentAdditionRequestDM>,
    val deletions: List<AttachmentDeletionRequestDM>,
)
