package exchange.ops

/**
 * A data class, so equality and hashCode cover all four fields.
 */
data class FetchMsgBody(
    val messageId: Long,
    val serverId: String?,
    val isSMIME: Boolean,
    val fetchMime: Boolean
) {
    /** [messageId], under the name the EAS body-fetch code reads it by. */
    fun readMessageId(): Long = messageId

    /** [serverId], under the name ItemFetchOperation reads it by. */
    fun readServerId(): String? = serverId

    /** [isSMIME], under the name the EAS item-operations parser reads it by. */
    fun isSmimeFlag(): Boolean = isSMIME
}
