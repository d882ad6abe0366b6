package attachment.calendar

import java.time.OffsetDateTime

/**
 * A calendar-event attachment as reported by the server.
 *
 * @property id Attachment id.
 * @property name Display name of the attachment.
 * @property contentType MIME type of the attachment. Nullable.
 * @property size Byte size. Nullable.
 * @property isInline True when the attachment is inline.
 * @property lastModifiedDateTime Last modification time. Nullable.
 * @property contentId CID reference for inline attachments. Nullable.
 */
data class AttachmentDM(
    val id: String?,
    val name: String?,
    val contentType: String?,
    val size: Int?,
    val isInline: Boolean?,
    val lastModifiedDateTime: OffsetDateTime?,
    val contentId: String? = null,
)
