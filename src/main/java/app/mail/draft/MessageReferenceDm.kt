package app.mail.draft

/**
 * Identifies a message within a mailbox, carrying the account context.
 */
class MessageReferenceDm(
    val accountEmail: String,
    val mailOwnerEmail: String,
    val messageId: String,
)
