package exchange.ops

/**
 * A data class, so equality and hashCode cover all four fields.
 */
data class FetchMsgBody(
    val messageId: Long,
    val serverId: String?,
    val isSMIME: Boolean,
    val fetchMime: Boolean
)
