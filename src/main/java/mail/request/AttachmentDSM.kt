package mail.request

/**
 * Attachment data model transferred between datasource and repository.
 *
 * @property name attachment name.
 * @property contentType attachment MIME type.
 * @property contentBytes attachment bytes.
 * @property size attachment size in bytes.
 * @property serverAttachmentId attachment id on the server.
 */
data class AttachmentDSM(
    val name: String,
    val contentType: String?,
    val contentBytes: ByteArray?,
    val size: Int?,
    val serverAttachmentId: String? = null
) {
    // Attachment bytes are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentDSM) return false
        if (name != other.name) return false
        if (contentType != other.contentType) return false
        if (contentBytes != null) {
            // A null array equals only another null; otherwise both arrays must hold the same
            // bytes.
            if (other.contentBytes == null || !contentBytes.contentEquals(other.contentBytes)) return false
        } else if (other.contentBytes != null) return false
        if (size != other.size) return false
        if (serverAttachmentId != other.serverAttachmentId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        // contentHashCode keeps the hash consistent with the content-based equals; the array's own
        // hashCode is per instance.
        result = 31 * result + (contentBytes?.contentHashCode() ?: 0)
        // A null size hashes like size 0, though equals still tells them apart.
        result = 31 * result + (size ?: 0)
        result = 31 * result + (serverAttachmentId?.hashCode() ?: 0)
        return result
    }
}
