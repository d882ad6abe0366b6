/*
 * Supplies the prefixed log tag that the message cursor uses when logging.
 */
package app.conversation

import com.jalvidor.common.logging.LogTags

object CursorLog {
    val TAG: String = LogTags.prefixTag("EmlMsgCursr")
}
