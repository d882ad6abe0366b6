/*
 * Describes one attachment by name, with optional content type, content bytes, size and
 * server-side id. Equality and hashing treat the content array by value.
 */
package app.mail.request

data class AttachmentRM(
    val name: String,
    val contentType: String?,
    val contentBytes: ByteArray?,
    val size: Int?,
    val serverAttachmentId: String? = null
) {
    // The byte array is compared and hashed by its content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentRM) return false

        if (name != other.name) return false
        if (contentType != other.contentType) return false
        // Two null arrays count as equal. A null array and a non-null array count as unequal.
        if (contentBytes != null) {
            if (other.contentBytes == null) return false
            if (!contentBytes.contentEquals(other.contentBytes)) return false
        } else if (other.contentBytes != null) return false
        if (size != other.size) return false
        if (serverAttachmentId != other.serverAttachmentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (contentBytes?.contentHashCode() ?: 0)
        // A null size hashes the same as a size of 0. This only affects hash spread, since equals
        // still tells them apart.
        result = 31 * result + (size ?: 0)
        result = 31 * result + (serverAttachmentId?.hashCode() ?: 0)
        return result
    }
}
