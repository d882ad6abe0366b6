package app.mapping

import app.availability.MailDownSyncResultTORTERO
import app.msgraph.dm.MailDeltaExtended

fun toMailDownSyncResult(result: MailDeltaExtended): MailDownSyncResultTORTERO {
    // Absent message, removal or read-flag lists become empty lists.
    val itemDetails = result.messagesValue?.map { mapMessage(it) } ?: emptyList()
    val removedItemIds = result.removedMessagesValue?.toRemovedMessageIds() ?: emptyList()
    val readFlagChanges = result.readFlagChangedMessagesValue
            ?.map { it.toReadFlagChange() } ?: emptyList()
    // The sync token and the more-changes flag are passed through as they are.
    val newSyncToken = result.newSyncTokenValue
    val hasMoreChanges = result.isMoreChangesAvailableValue

    return MailDownSyncResultTORTERO(
            itemDetails = itemDetails,
            removedItemIds = removedItemIds,
            readFlagChangedMessages = readFlagChanges,
            newSyncToken = newSyncToken,
            isMoreChangesAvailable = hasMoreChanges
    )
}
