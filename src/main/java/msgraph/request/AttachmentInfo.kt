package msgraph.request

/**
 * Attachment fields read from the final upload chunk's JSON response, plus the attachment
 * id resolved from its `Location` header.
 */
internal data class AttachmentInfo(
    val id: String? = null,
    val name: String? = null,
    val contentType: String? = null,
    val size: Int? = null,
    val isInline: Boolean? = null,
    val attachmentId: String? = null
)
