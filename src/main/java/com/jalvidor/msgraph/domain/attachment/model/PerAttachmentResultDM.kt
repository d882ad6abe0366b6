package com.jalvidor.msgraph.domain.attachment.model

/**
 * The outcome of one requested attachment change of an event (an addition or a deletion), in the
 * Graph domain model: the local attachment row it belongs to, the server's attachment id (that of
 * the new attachment, or the one asked to be deleted) and the failure's message, if any.
 */
data class PerAttachmentResultDM(
    val localRowId: Long,
    val kind: Kind,
    val status: AttachmentUpsyncStatusDM,
    val serverAttachmentId: String?,
    val errorMessage: String?
) {

    /** Whether the change added an attachment or deleted one. */
    enum class Kind {
        ADDITION,
        DELETION
    }
}
