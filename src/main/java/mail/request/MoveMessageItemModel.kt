/*
 * Pairs one message id with its destination folder id; both non-null.
 */
package mail.request

data class MoveMessageItemModel(
    val messageId: String,
    val destinationFolderId: String
)
