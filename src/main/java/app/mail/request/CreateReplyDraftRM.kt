/*
 * Identifies the message to reply to and whether the reply goes to all recipients.
 */
package app.mail.request

data class CreateReplyDraftRM(
    val loginAccountEmail: String,
    val parentServerId: String,
    val isReplyAll: Boolean
)
