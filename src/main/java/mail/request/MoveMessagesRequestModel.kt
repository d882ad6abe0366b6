package mail.request

/**
 * messageCount counts items, not distinct messages: duplicates each count and an empty list gives 0.
 */
data class MoveMessagesRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val items: List<MoveMessageItemModel>
) : SizedRequestModel(
    loginAccountEmail = loginAccountEmail,
    requestOwnerEmail = requestOwnerEmail,
    messageCount = items.size
)
