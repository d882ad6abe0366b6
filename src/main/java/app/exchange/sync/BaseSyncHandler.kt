package app.exchange.sync

import android.content.SyncResult
import android.net.TrafficStats
import app.availability.FolderInfo
import app.availability.SyncStatus2
import app.logging11.Logger2
import app.logging11.Redactor
import exchange.ews.command.SyncParserBase

/**
 * The general logic of a sync handler is as follow:
 *
 * A sync runs in rounds. Each round fetches the current [FolderInfo], processes it and then applies it.
 * Applying the item tells the handler whether more data is available, in which case another round is run
 * with a bigger window, or whether the sync is completed.
 */
abstract class BaseSyncHandler<T : FolderInfo> : SyncParserBase() {

    /**
     * Runs a syncing process on a folder with Exchange's service.
     * Rounds are repeated while more data is available, until an error occurs or the thread is interrupted.
     *
     * @return true if the sync completed; false otherwise.
     */
    fun runSync(syncResult: SyncResult): Boolean {
        // Tags this thread's network traffic so it is attributed to this handler's stats tag.
        TrafficStats.setThreadStatsTag(getStatsTag())

        //start each new run with a single window to start.
        syncParams().numWindows = 1

        var result = SyncHandlerLogTags.SYNC_MORE_AVAILABLE
        // The loop ends when a round returns done or error, or when the thread is interrupted.
        while (result == SyncHandlerLogTags.SYNC_MORE_AVAILABLE) {
            // stop as soon as the thread has been interrupted
            if (Thread.currentThread().isInterrupted) {
                Logger2.error(SyncHandlerLogTags.TAG, "Thread is interrupted")
                // Breaking here leaves result at SYNC_MORE_AVAILABLE, so runSync returns false for
                // an interrupted sync.
                break
            }

            Logger2.debug(SyncHandlerLogTags.TAG, "Starting sync command")

            //reset counting stats for the command
            syncParams().itemAdds = 0
            // Counters are reset every round, so each round adds only its own counts to syncResult
            // below. The window count grows by one per "more available" round: 1, 2, 3 and so on.
            syncParams().itemUpdates = 0
            syncParams().itemDeletes = 0

            result = runSyncRound()
            val resultString = when (result) {
                SyncHandlerLogTags.SYNC_DONE -> "done"
                SyncHandlerLogTags.SYNC_MORE_AVAILABLE -> "more available"
                SyncHandlerLogTags.SYNC_ERROR -> "error"
                else -> "error"
            }

            Logger2.debug(
                SyncHandlerLogTags.TAG,
                "One sync result: " + resultString + " (added " + syncParams().itemAdds +
                    ", updated " + syncParams().itemUpdates +
                    ", deleted " + syncParams().itemDeletes + ") for " +
                    Redactor.redactNullableString(mailbox().displayName) + "; numWindows = " + syncParams().numWindows
            )

            //it is possible that we are doing better and there are more messages in the server
            if (result == SyncHandlerLogTags.SYNC_MORE_AVAILABLE) {
                //if so, try with a bigger window
                syncParams().numWindows = syncParams().numWindows + 1
            }

            //even in the case of an error we probably added or updated something
            syncResult.stats?.apply {
                // Stats accumulate across all rounds, including rounds that ended in error.
                numInserts += syncParams().itemAdds.toLong()
                numUpdates += syncParams().itemUpdates.toLong()
                numDeletes += syncParams().itemDeletes.toLong()
            }
        }//end-sync loop

        // This is true only when the final round returned SYNC_DONE.
        return result == SyncHandlerLogTags.SYNC_DONE
    }

    abstract fun getStatsTag(): Int

    /**
     * Process a single chunk of an operation. The intent is that the operation
     * should make at least some forward progress with each call; if not, retry logic could
     * fail.
     *
     * @return false if processing failed; true otherwise.
     */
    abstract fun processItem(item: T): Boolean

    /**
     * Apply a single item.
     *
     * @return current sync status for set of item to sync against server state.
     */
    abstract fun applyItem(item: T): Int

    /**
     * Runs a single sync round: loads the current item, processes it and applies it.
     *
     * @return the sync status of the round.
     */
    fun runSyncRound(): Int {
        // A missing or invalid fetched item ends the round as an error before any processing.
        val item = loadCurrentItem() ?: return SyncHandlerLogTags.SYNC_ERROR

        val processResult = processItem(item)

        // For mailbox type 4, applyItem is skipped and the round counts as done even if
        // processItem failed.
        if (mailbox().type == 4) {
            return SyncHandlerLogTags.SYNC_DONE
        }
        // The round is an error if processing failed or apply returned an error. Otherwise "more
        // available" passes through and any other apply value counts as done.
        val applyResult = applyItem(item)
        //if the sync stage was successful progress, apply whatever is needed on the client side
        if (processResult && applyResult != SyncHandlerLogTags.SYNC_ERROR) {
            //if we get to this point, and there are more messages, maybe we can be more optimistic
            return when (applyResult) {
                SyncHandlerLogTags.SYNC_MORE_AVAILABLE -> SyncHandlerLogTags.SYNC_MORE_AVAILABLE

                else -> SyncHandlerLogTags.SYNC_DONE
            }
        }

        return SyncHandlerLogTags.SYNC_ERROR
    }

    /**
     * The cast holds only if isResultValid accepts nothing but SyncStatus2.SyncDataStatus. Any other
     * subtype would throw ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadCurrentItem(): T? {
        val item = fetchItemResult()
        return if (item != null && isResultValid(item)) {
            (item as SyncStatus2.SyncDataStatus<T>).syncData
        } else {
            null
        }
    }

    /**
     * Useful for validating if the result from the fetch item step is a valid result to proceed.
     *
     * @param emailSyncItemSyncStatus instance of T to check if it is valid
     * @return true if the item is valid; false otherwise.
     */
    abstract fun isResultValid(emailSyncItemSyncStatus: SyncStatus2<T>): Boolean

    /**
     * Fetch the status and the corresponding with the data from the backend
     *
     * @return the fetched status, or null.
     */
    abstract fun fetchItemResult(): SyncStatus2<T>?

}
