/*
 * Bundles a list of folder changes with a sync-state string and a more-changes flag.
 */
package app.mail

data class FolderHierarchySyncResultRM(
    val changes: List<FolderChangeRM>,
    val newSyncState: String,
    val hasMoreChanges: Boolean,
)
