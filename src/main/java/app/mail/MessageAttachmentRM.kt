/*
 * Attachment metadata whose every field, including id and size, may be null.
 */
package app.mail

data class MessageAttachmentRM(
    val id: String?,
    val name: String?,
    val contentType: String?,
    val size: Int?
)
