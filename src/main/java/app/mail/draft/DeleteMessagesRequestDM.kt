/*
 * Carries a login account, a mailbox owner and a list of message identifiers as one value.
 */
package app.mail.draft

data class DeleteMessagesRequestDM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val messageIds: List<String>
)
