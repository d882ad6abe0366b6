/*
 * Holds the signed-in account, the mailbox owner and the ids of the messages to delete, with
 * value-based equality.
 */
package app.mail.request

data class DeleteMessagesRequestRM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val messageIds: List<String>
)
