package app.exchange.sync

import com.jalvidor.common.logging.LogTags

/**
 * Log tag for the EWS calendar attachment sync entities.
 */
val logTag: String = LogTags.prefixTag("EwsCalAttachment")
