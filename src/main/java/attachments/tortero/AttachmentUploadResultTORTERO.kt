/*
 * Pairs a locally stored attachment's identifier with a server attachment identifier.
 */
package attachments.tortero

data class AttachmentUploadResultTORTERO(
    val localAttachmentId: Long,
    val serverAttachmentId: String
)
