package app.drafts.upsync

import com.jalvidor.common.logging.LogTags

/**
 * Tag to be used for logging.
 */
val logTag: String = LogTags.prefixTag("EwsEmailDownSync")
