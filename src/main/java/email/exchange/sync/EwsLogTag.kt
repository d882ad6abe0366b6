/*
 * Supplies the LogTags-prefixed tag that the EWS mailbox service writes every log line under.
 */
package email.exchange.sync

import com.jalvidor.common.logging.LogTags

object EwsLogTag {
    val TAG: String = LogTags.prefixTag("EwsMailboxService")
}
