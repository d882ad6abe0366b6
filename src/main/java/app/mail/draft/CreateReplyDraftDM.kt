package app.mail.draft

/**
 * Request to create a reply or reply-all draft for a message.
 */
data class CreateReplyDraftDM(
    val loginAccountEmail: String,
    val parentServerId: String,
    val isReplyAll: Boolean,
)
