/*
 * Holds one down-sync pass's outcome: added, updated and deleted messages and read-flag changes,
 * all empty by default, plus the required new sync state and more-changes flag.
 */
package app.availability

data class MailDownSyncResultTORTERO(
    val messageAdds: List<MailMessageItem> = emptyList(),
    val messageUpdates: List<MailMessageItem> = emptyList(),
    val messageDeletes: List<String> = emptyList(),
    val readFlagChanges: List<MailReadFlagTORTERO> = emptyList(),
    val newSyncState: String?,
    val hasMoreChanges: Boolean
)
