/*
 * One move instruction: the id of a message and the id of the folder it moves to.
 */
package app.mail.request

data class MoveMessageItemRM(
    val messageId: String,
    val destinationFolderId: String
)
