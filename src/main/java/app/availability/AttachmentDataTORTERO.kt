package app.availability

/**
 * Attachment metadata.
 */
data class AttachmentDataTORTERO(
    val attachmentId: String?,
    val name: String?,
    val size: Int,
    val contentType: String?,
    val isInline: Boolean,
    val contentId: String?
)
