package app.mail.draft

/**
 * One message of a ListMailboxesRequest and its new read state and flag (either may be null):
 * the domain form of app.mail.request.UpdateMessageItemRM.
 */
data class MailboxRecipient(
    val messageId: String,
    val isRead: Boolean?,
    val flag: Boolean? = null,
)
