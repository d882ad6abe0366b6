/*
 * Describes an attachment whose type, bytes and size may be absent, and hashes exactly the fields
 * that equals compares.
 */
package app.mail.draft

data class AttachmentDM(
    val name: String,
    val contentType: String?,
    val contentBytes: ByteArray?,
    val size: Int?,
    val serverAttachmentId: String? = null,
) {
    // Compares the attachment bytes by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentDM) return false
        if (name != other.name) return false
        if (contentType != other.contentType) return false
        // Null on both sides counts as equal; null on one side only does not.
        if (contentBytes != null) {
            if (other.contentBytes == null || !contentBytes.contentEquals(other.contentBytes)) return false
        } else if (other.contentBytes != null) {
            return false
        }
        if (size != other.size) return false
        if (serverAttachmentId != other.serverAttachmentId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (contentBytes?.contentHashCode() ?: 0)
        // The Int size is its own hash and null adds 0, so null and 0 hash alike, though equals
        // still tells them apart.
        result = 31 * result + (size ?: 0)
        result = 31 * result + (serverAttachmentId?.hashCode() ?: 0)
        return result
    }
}
