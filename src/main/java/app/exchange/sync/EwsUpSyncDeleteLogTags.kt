package app.exchange.sync

import com.jalvidor.common.logging.LogTags

/**
 * Internal logging tag holder for Ews delete event up sync operation
 */
object EwsUpSyncDeleteLogTags {
    /**
     * The delete delegate uses this tag for all of its log lines.
     */
    internal val logTag: String = LogTags.prefixTag("EwsUpSyncDelete")
}
