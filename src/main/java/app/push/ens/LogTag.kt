/*
 * Supplies the prefixed log tag that the tracked-messages manager imports as LOG_TAG.
 */
package app.push.ens

import com.jalvidor.common.logging.LogTags

internal object LogTag {
    val tag: String = LogTags.prefixTag("TrackedMsgMgr")
}
