package app.msgraph.dm

/**
 * Delta response containing changed messages and sync token
 */
data class MailDeltaExtendedDM(
    val messages: List<MessageDM2>?,
    val removedMessages: List<MessageChangeDM.RemovedMessageDM>?,
    val readFlagChangedMessages: List<MessageChangeDM.ReadFlagChangedMessageDM>?,
    val newSyncToken: String?,
    val moreChangesAvailable: Boolean
)
