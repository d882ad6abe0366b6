package app.upgrade

import com.jalvidor.common.logging.LogTags

object DraftUpgradeLog {
    /**
     * Log tag for the [DraftUpgradeDelegate].
     */
    internal val logTag: String = LogTags.prefixTag("DraftUpgrade")
}
