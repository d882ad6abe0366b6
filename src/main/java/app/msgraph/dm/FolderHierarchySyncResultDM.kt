package app.msgraph.dm

/**
 * Result of folder hierarchy sync operation
 */
data class FolderHierarchySyncResultDM(
    val changes: List<FolderChangeDM>,
    val newSyncState: String,
    val hasMoreChanges: Boolean
)
