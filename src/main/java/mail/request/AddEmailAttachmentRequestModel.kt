/*
 * Carries what is needed to add an attachment to an email message: the accounts, message id, name,
 * MIME type, size and content bytes, plus an optional stream. equals and hashCode are overridden
 * together over all eight fields, so equal models always hash alike.
 */
package mail.request

import java.io.InputStream

data class AddEmailAttachmentRequestModel(
  val loginAccountEmail: String,
  val ownerEmail: String,
  val messageId: String,
  val displayName: String,
  val mimeType: String,
  val sizeBytes: Long,
  val contentBytes: ByteArray,
  val inputStream: InputStream? = null
) {
  // contentBytes is compared and hashed by content, not by reference
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AddEmailAttachmentRequestModel) return false
    // Comparing sizeBytes first lets models of different sizes return false before the string and
    // array checks.
    if (sizeBytes != other.sizeBytes) return false
    if (loginAccountEmail != other.loginAccountEmail) return false
    if (ownerEmail != other.ownerEmail) return false
    if (messageId != other.messageId) return false
    if (displayName != other.displayName) return false
    if (mimeType != other.mimeType) return false
    if (!contentBytes.contentEquals(other.contentBytes)) return false
    // The stream is compared with its own equals, not by the data it would yield.
    if (inputStream != other.inputStream) return false
    return true
  }

  override fun hashCode(): Int {
    // Each field is folded in with the multiplier 31, in the same field order as equals.
    var result = sizeBytes.hashCode()
    result = 31 * result + loginAccountEmail.hashCode()
    result = 31 * result + ownerEmail.hashCode()
    result = 31 * result + messageId.hashCode()
    result = 31 * result + displayName.hashCode()
    result = 31 * result + mimeType.hashCode()
    result = 31 * result + contentBytes.contentHashCode()
    // A null stream contributes 0.
    result = 31 * result + (inputStream?.hashCode() ?: 0)
    return result
  }
}
