package mail.request

/**
 * Attachment metadata transferred from datasource to repository.
 *
 * @property id server-provided attachment id.
 * @property name attachment file name.
 * @property contentType attachment MIME type.
 * @property size attachment size in bytes.
 */
data class AttachmentMetaDSM(
    val id: String?,
    val name: String?,
    val contentType: String?,
    val size: Int?
)
