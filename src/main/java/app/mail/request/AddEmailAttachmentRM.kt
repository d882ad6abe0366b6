/*
 * Carries what is needed to add one attachment to a message: the signed-in account, the mailbox
 * owner, the target message id, file metadata, the content bytes and an optional stream. Equality
 * and hashing are written by hand so that the content array counts by value.
 */
package app.mail.request

import java.io.InputStream

data class AddEmailAttachmentRM(
    val loginAccountEmail: String,
    val ownerEmail: String,
    val messageId: String,
    val displayName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val contentBytes: ByteArray,
    val inputStream: InputStream? = null,
) {
    // The byte array is compared and hashed by its content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddEmailAttachmentRM) return false

        // The byte-by-byte content comparison runs only after every scalar field has matched.
        if (sizeBytes != other.sizeBytes) return false
        if (loginAccountEmail != other.loginAccountEmail) return false
        if (ownerEmail != other.ownerEmail) return false
        if (messageId != other.messageId) return false
        if (displayName != other.displayName) return false
        if (mimeType != other.mimeType) return false
        if (!contentBytes.contentEquals(other.contentBytes)) return false
        // The stream is compared with its own equals, so two requests with identical bytes but
        // different stream objects are unequal unless that stream type defines value equality.
        if (inputStream != other.inputStream) return false

        return true
    }

    /**
     * Must combine exactly the fields equals compares. Each step multiplies by 31 and adds the
     * next field's hash, and a null stream adds 0.
     */
    override fun hashCode(): Int {
        var result = sizeBytes.hashCode()
        result = 31 * result + loginAccountEmail.hashCode()
        result = 31 * result + ownerEmail.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + contentBytes.contentHashCode()
        result = 31 * result + (inputStream?.hashCode() ?: 0)
        return result
    }
}
