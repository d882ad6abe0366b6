package app.exchange.sync

import com.jalvidor.common.logging.LogTags

object EwsCalUpSyncBaseLog {
    /**
     * Log tag passed through LogTags.prefixTag, like EwsCalUpSyncLog.
     */
    val logTag = LogTags.prefixTag("EwsCalUpSyncBase");
}
