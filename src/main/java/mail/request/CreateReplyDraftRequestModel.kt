/*
 * Names the message a reply draft answers and whether the reply goes to everyone.
 */
package mail.request

data class CreateReplyDraftRequestModel (
        val loginAccountEmail: String,
        val parentMessageId: String,
        val isReplyAll: Boolean)
