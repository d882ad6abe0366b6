/*
 * Bundles move items with the login account and mailbox owner emails.
 */
package app.mail.draft

data class MoveMessagesRequestDM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val items: List<MoveMessageItemDM>,
)
