/*
 * Holds the prefixed log tag the calendar upsync handler logs under.
 */
package app.exchange.sync

import com.jalvidor.common.logging.LogTags

object EwsCalUpSyncLog {
    val logTag = LogTags.prefixTag("EwsCalUpSync");
}
