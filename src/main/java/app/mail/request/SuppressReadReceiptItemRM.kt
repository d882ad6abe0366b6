/*
 * Names one message whose read receipt is suppressed; only serverId is required.
 */
package app.mail.request

data class SuppressReadReceiptItemRM(
    val serverId: String,
    val internetMessageId: String? = null,
    val mailboxOwnerEmail: String? = null
)
