package app.exchange.sync

import com.jalvidor.common.logging.LogTags

/**
 * Internal logging tag holder for update EWS event
 */
object EwsUpdateEventLogTags {
    /**
     * LogTags.prefixTag adds the shared prefix to this tag.
     */
    internal val logTag: String = LogTags.prefixTag("EwsUpdateEvent")
}
