package app.availability

/**
 * Result from a folder hierarchy sync.
 */
data class FolderHierarchySyncResultTORTERO(
    val changes: List<FolderChangeTORTERO>,
    val newSyncState: String,
    val hasMoreChanges: Boolean
)
