/*
 * Holds one local attachment, with its raw bytes, to be added to a draft message. Equals and
 * hashCode cover the same nine fields and treat contentBytes by value, so equal objects always
 * give equal hashes.
 */
package app.mail.draft

/**
 * Attach local [contentBytes] to a draft.
 */
data class AddEmailAttachmentDM(
    val loginAccountEmail: String,
    val ownerEmail: String,
    val messageId: String,
    val displayName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val contentBytes: ByteArray,
    val contentUri: String? = null,
    val localAttachmentId: Long? = null,
) {
    // Compares the attachment bytes by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddEmailAttachmentDM) return false
        // The Long size is checked before the strings and the byte scan, so attachments of
        // different sizes are rejected without reading their contents.
        if (sizeBytes != other.sizeBytes) return false
        if (loginAccountEmail != other.loginAccountEmail) return false
        if (ownerEmail != other.ownerEmail) return false
        if (messageId != other.messageId) return false
        if (displayName != other.displayName) return false
        if (mimeType != other.mimeType) return false
        if (!contentBytes.contentEquals(other.contentBytes)) return false
        if (contentUri != other.contentUri) return false
        if (localAttachmentId != other.localAttachmentId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sizeBytes.hashCode()
        result = 31 * result + loginAccountEmail.hashCode()
        result = 31 * result + ownerEmail.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + mimeType.hashCode()
        // contentHashCode hashes the elements, so two separate arrays holding the same bytes give
        // the same value, matching contentEquals in equals.
        result = 31 * result + contentBytes.contentHashCode()
        // A null contentUri or localAttachmentId adds 0 here.
        result = 31 * result + (contentUri?.hashCode() ?: 0)
        result = 31 * result + (localAttachmentId?.hashCode() ?: 0)
        return result
    }
}
