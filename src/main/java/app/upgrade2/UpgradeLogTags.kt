package app.upgrade2

import com.jalvidor.common.logging.LogTags

/**
 * Log tag of the draft sync upgrade.
 */
val LOG_TAG: String = LogTags.prefixTag("DraftUpgrade")

/**
 * Title of the draft sync upgrade.
 */
const val TITLE = "Draft sync upgrade"
