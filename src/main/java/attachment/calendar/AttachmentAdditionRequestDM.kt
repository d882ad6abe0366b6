package attachment.calendar

/**
 * A queued attachment addition.
 *
 * Carries enough to read the bytes ([contentUri]) and to tag the result per attachment
 * ([localRowId]). [mimeType] may be null when the type is unknown.
 */
data class AttachmentAdditionRequestDM(
    val localRowId: Long,
    val displayName: String,
    val contentUri: String,
    val sizeBytes: Long,
    val mimeType: String?,
)
