/*
 * Batch move request in which each item carries its own destination, so a single request can
 * target several folders.
 */
package app.mail.request

data class MoveMessagesRequestRM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val items: List<MoveMessageItemRM>
)
