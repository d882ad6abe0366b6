package app.upgrade

import com.jalvidor.common.logging.LogTags

/**
 * Log tag for the [DraftUpgradeDelegate].
 */
val logTag: String = LogTags.prefixTag("DraftUpgrade")
