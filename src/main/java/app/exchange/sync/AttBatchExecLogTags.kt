/*
 * Holds the prefixed log tag for attachment batch execution messages.
 */
package app.exchange.sync

import com.jalvidor.common.logging.LogTags

object AttBatchExecLogTags {
    val TAG = LogTags.prefixTag("EwsAttBatchExec")
}
