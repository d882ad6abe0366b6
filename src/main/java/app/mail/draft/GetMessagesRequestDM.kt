/*
 * Bundles a login account, a mailbox owner and a list of message identifiers into one value.
 */
package app.mail.draft

data class GetMessagesRequestDM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val messageIds: List<String>
)
