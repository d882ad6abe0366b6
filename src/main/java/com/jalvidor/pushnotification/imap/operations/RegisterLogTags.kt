package com.jalvidor.pushnotification.imap.operations

import com.jalvidor.common.logging.LogTags

/**
 * Tag used for logging in all of the register related operations defined in this package.
 */
object RegisterLogTags{
    /**
     * Kept apart from ImapPushLogTags so register parse errors carry their own tag.
     */
    val logTag: String = LogTags.prefixTag("ImapRegister")
}
