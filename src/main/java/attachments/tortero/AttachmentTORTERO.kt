/*
 * Holds one attachment's name, content type, optional bytes and size, plus optional local, URI and
 * server identifiers. Equality and hashing are written by hand so that the byte array is compared
 * by content rather than by reference.
 */
package attachments.tortero

data class AttachmentTORTERO(
    val name: String,
    val contentType: String?,
    val contentBytes: ByteArray?,
    val size: Int?,
    val localAttachmentId: Long? = null,
    val contentUri: String? = null,
    val serverAttachmentId: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentTORTERO) return false
        if (name != other.name) return false
        if (contentType != other.contentType) return false
        // Two null byte arrays count as equal, a null on only one side makes the objects unequal,
        // and two non-null arrays must match element by element.
        if (contentBytes != null) {
            if (other.contentBytes == null) return false
            if (!contentBytes.contentEquals(other.contentBytes)) return false
        } else if (other.contentBytes != null) return false
        if (size != other.size) return false
        if (localAttachmentId != other.localAttachmentId) return false
        if (contentUri != other.contentUri) return false
        if (serverAttachmentId != other.serverAttachmentId) return false
        return true
    }

    /**
     * Fields are folded in the same order as in equals with factor 31, and null fields add 0.
     * contentHashCode gives equal bytes equal hashes, which keeps the contract with equals.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (contentBytes?.contentHashCode() ?: 0)
        result = 31 * result + (size ?: 0)
        result = 31 * result + (localAttachmentId?.hashCode() ?: 0)
        result = 31 * result + (contentUri?.hashCode() ?: 0)
        result = 31 * result + (serverAttachmentId?.hashCode() ?: 0)
        return result
    }
}
