/*
 * Batches per-message updates for one mailbox owner under a login account.
 */
package app.mail.request

data class UpdateMessagesRequestRM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val items: List<UpdateMessageItemRM>
)
