/*
 * Identifies one message by its required server id, with optional message and owner details.
 */
package app.mail.draft

data class SuppressReadReceiptItemDM(
    val serverId: String,
    val internetMessageId: String? = null,
    val mailboxOwnerEmail: String? = null
)
