package attachment.calendar

/**
 * A queued attachment deletion. [localRowId] identifies the local row; [serverAttachmentId] is
 * the server's id of the attachment to remove.
 */
data class AttachmentDeletionRequestDM(
    val localRowId: Long,
    val serverAttachmentId: String,
)
