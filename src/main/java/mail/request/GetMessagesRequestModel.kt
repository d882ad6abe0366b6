/*
 * Asks for several messages by id, giving the list's size to SizedRequestModel as messageCount.
 */
package mail.request

data class GetMessagesRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageIds: List<String>,
) : SizedRequestModel(loginAccountEmail, requestOwnerEmail, messageIds.size)
