package app.msgraph.dm

/**
 * Only id is required; other fields default to null when unset.
 */
data class MessageDM(
        // The unique identifier for the message.
        val id: String,
        // The subject of the message.
        val subject: String? = null,
        // Indicates whether the message has been read.
        val isRead: Boolean? = null,
        // Indicates whether the message is flagged.
        val isFlagged: Boolean? = null
)
