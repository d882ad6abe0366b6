package app.routing

/**
 * A pending suppression entry identified by [recordId] and the message's [serverId],
 * with the optional [internetMessageId] and [mailboxOwnerEmail].
 */
data class PendingSuppressionRecord(
    val recordId: Long,
    val serverId: String,
    val internetMessageId: String?,
    val mailboxOwnerEmail: String?
)
