package ews.convert

import com.jalvidor.common.logging.LogTags

/**
 * Log tag for the server message parser.
 */
val SERVER_MESSAGE_LOG_TAG: String = LogTags.prefixTag("MSServerMsgPrsr")
