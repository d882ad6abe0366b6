package app.routing

import com.jalvidor.common.logging.LogTags

/**
 * Log tag for [MSGraphSyncKeyResetter].
 */
object SyncKeyResetLog {
    /**
     * This tag keeps sync-key reset logs separate from the tracker's tag.
     */
    val logTag: String = LogTags.prefixTag("MSGSyncKeyReset")
}
