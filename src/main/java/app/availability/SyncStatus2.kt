package app.availability

/**
 * Sync status for app data sync operations.
 */
sealed class SyncStatus2<out T : FolderInfo> {
    /** Base class for the statuses that carry no sync data. */
    sealed class SyncStatusBase<out T : FolderInfo> : SyncStatus2<T>()

    /** Sync completed successfully. */
    class CompleteStatus<T : FolderInfo> : SyncStatusBase<T>()

    /** No sync operation in progress. */
    class IdleStatus<T : FolderInfo> : SyncStatusBase<T>()

    /**
     * Sync completed with data.
     *
     * @property syncData The synced data.
     */
    open class SyncDataStatus<T : FolderInfo>(val syncData: T) : SyncStatus2<T>()

    /** Sync operation failed. */
    class ErrorStatus<T : FolderInfo> : SyncStatusBase<T>()
}
