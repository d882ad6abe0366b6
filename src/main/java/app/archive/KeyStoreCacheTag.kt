package app.archive

import com.jalvidor.common.logging.LogTags

/**
 * Logging tag for [AccountKeyStoreCache]
 */
val LOG_TAG: String = LogTags.prefixTag("KeyStoreCache")
