/*
 * Holds one message id together with the id of its destination folder.
 */
package app.mail.draft

data class MoveMessageItemDM(
    val messageId: String,
    val destinationFolderId: String,
)
