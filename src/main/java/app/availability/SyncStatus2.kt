package app.availability

/**
 * Sync status for app data sync operations.
 */
sealed class SyncStatus2<out T : HelperModule> {
    /** Base class for the statuses that carry no sync data. */
    sealed class SyncStatusBase<out T : HelperModule> : SyncStatus2<T>()

    /** Sync completed successfully. */
    class CompleteStatus<T : HelperModule> : SyncStatusBase<T>()

    /** No sync operation in progress. */
    class IdleStatus<T : HelperModule> : SyncStatusBase<T>()

    /**
     * Sync completed with data.
     *
     * @property syncData The synced data.
     */
    open class SyncDataStatus<T : HelperModule>(val syncData: T) : SyncStatus2<T>()

    /** Sync operation failed. */
    class ErrorStatus<T : HelperModule> : SyncStatusBase<T>()
}
