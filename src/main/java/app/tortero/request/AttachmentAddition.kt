package app.tortero.request

/**
 * Holds the information of an attachment to be added,
 * identified by a content URI from which the file can be obtained.
 * @property localRowId Local row id of this attachment.
 * @property displayName Human-readable file name (e.g., "Report.pdf").
 * @property contentUri URI string of the content to be attached (e.g., "content://...").
 * @property sizeBytes Size of the attachment in bytes.
 * @property mimeType Optional MIME type of the attachment (e.g., "application/pdf").
 * */

data class AttachmentAddition(
    val localRowId: Long,
    val displayName: String,
    val contentUri: String,
    val sizeBytes: Long,
    val mimeType: String?
) {
    /**
     * Replaces the generated toString so the label ends in TORTERO rather than the class name; a
     * null mimeType prints as "null".
     */
    override fun toString(): String {
        return "AttachmentAdditionTORTERO(localRowId=$localRowId, displayName=$displayName, contentUri=$contentUri, sizeBytes=$sizeBytes, mimeType=$mimeType)"
    }
}
