package app.exchange.sync

import com.jalvidor.common.logging.LogTags

object SyncHandlerLogTags {
    /**
     * Round results; runSync keeps looping only while a round returns SYNC_MORE_AVAILABLE.
     */
    val TAG = LogTags.prefixTag("EwsSyncHandler")

    /** The sync was completed with no errors  */
    const val SYNC_DONE = 1
    /** more messages were available from the server.  */
    const val SYNC_MORE_AVAILABLE = 2
    /** an error, communication, operations, etc,  */
    const val SYNC_ERROR = 3
}
