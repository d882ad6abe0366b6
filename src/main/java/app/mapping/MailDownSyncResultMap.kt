package app.mapping

import app.availability.MailDownSyncResultTORTERO
import app.availability.MailReadFlagTORTERO
import app.msgraph.dm.MailDeltaExtendedDM as MailDeltaExtended

fun toMailDownSyncResult(result: MailDeltaExtended): MailDownSyncResultTORTERO {
    // Absent message, removal or read-flag lists become empty lists.
    // A Graph delta does not tell adds from updates: every message it returns is added or updated,
    // which the sync takes as its adds (EwsMailDownSyncHandler's addedOrUpdatedItems).
    val itemDetails = result.messages?.map { it.mapMessage() } ?: emptyList()
    val removedItemIds = result.removedMessages?.map { it.id } ?: emptyList()
    val readFlagChanges = result.readFlagChangedMessages
            ?.map { MailReadFlagTORTERO(id = it.id, isRead = it.isRead) } ?: emptyList()
    // The sync token and the more-changes flag are passed through as they are.
    val newSyncToken = result.newSyncToken
    val hasMoreChanges = result.moreChangesAvailable

    return MailDownSyncResultTORTERO(
            messageAdds = itemDetails,
            messageDeletes = removedItemIds,
            readFlagChanges = readFlagChanges,
            newSyncState = newSyncToken,
            hasMoreChanges = hasMoreChanges
    )
}
