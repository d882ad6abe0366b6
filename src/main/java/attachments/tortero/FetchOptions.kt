package attachments.tortero

/**
 * The outcome of updating a draft on the server: a result code (0 when the update succeeded, -1
 * when it failed) and the attachments that were uploaded, also after a partial failure.
 */
data class FetchOptions(
    val resultCode: Int,
    val uploadedAttachments: List<AttachmentUploadResultTORTERO> = emptyList()
)
