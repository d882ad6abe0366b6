package app.exchange.sync

import com.jalvidor.common.logging.LogTags

/**
 * Log tag of the calendar down sync.
 */
internal object SyncLogTag {

    /**
     * One tag for all calendar down sync logs; LogTags adds the shared prefix.
     */
    internal val logTag: String = LogTags.prefixTag("EwsCalDownSync")

}
