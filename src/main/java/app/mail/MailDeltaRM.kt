/*
 * Bundles an optional message list and sync token with a flag for further changes.
 */
package app.mail

data class MailDeltaRM(
    val messages: List<MessageModel>?,
    val newSyncToken: String?,
    val moreChangesAvailable: Boolean,
)
