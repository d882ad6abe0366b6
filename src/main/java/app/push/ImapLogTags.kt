/*
 * Holds the log tag for IMAP state code, prefixed by LogTags.prefixTag.
 */
package app.push

import com.jalvidor.common.logging.LogTags

internal object ImapLogTags {
    val TAG = LogTags.prefixTag("ImapStateMgr")
}
