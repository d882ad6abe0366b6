package app.exchange.sync

import com.jalvidor.common.logging.LogTags

object EwsCalUpSyncBaseLog {
    /**
     * Log tag passed through LogTags.prependLogTag, like EwsCalUpSyncLog.
     */
    val logTag = LogTags.prependLogTag("EwsCalUpSyncBase");
}
