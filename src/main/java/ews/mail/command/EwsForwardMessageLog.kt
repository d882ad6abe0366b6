package ews.mail.command

import com.jalvidor.common.logging.LogTags

/**
 * Log tag for [EwsForwardMessageCommand].
 */
internal val forwardMessageLogTag: String = LogTags.prefixTag("EwsForwardMessage")
