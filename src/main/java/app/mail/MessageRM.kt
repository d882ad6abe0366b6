/*
 * Holds one mail message as an immutable value: only id is required, and every other property
 * defaults to null when not supplied.
 */
package app.mail

/**
 * As a data class, equality, hashing and copy use all twenty properties, so a null isRead or
 * isDraft compares differently from false.
 */
data class MessageRM(
    val id: String,
    val isRead: Boolean? = null,
    val flagStatus: String? = null,
    val importance: String? = null,
    val subject: String? = null,
    val bodyContent: String? = null,
    val bodyContentType: String? = null,
    val fromAddress: String? = null,
    val fromName: String? = null,
    val toRecipients: List<String>? = null,
    val ccRecipients: List<String>? = null,
    val bccRecipients: List<String>? = null,
    val replyTo: List<String>? = null,
    val internetMessageId: String? = null,
    val conversationId: String? = null,
    val hasAttachments: Boolean? = null,
    val parentFolderId: String? = null,
    val receivedDateTime: String? = null,
    val sentDateTime: String? = null,
    val isDraft: Boolean? = null
)
