package app.msgraph.dm

/**
 * Delta response containing changed messages and sync token
 */
data class MailDeltaDM(
    val messages: List<MessageChangeDM>?,
    val newSyncToken: String?,
    val moreChangesAvailable: Boolean
)
