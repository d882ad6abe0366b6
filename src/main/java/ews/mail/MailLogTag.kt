package ews.mail

import com.jalvidor.common.logging.LogTags

/**
 * Shared log tag for the EWS mail sync parser.
 */
internal val logTag: String = LogTags.prefixTag("EwsMailParser")
