/*
 * Holds the package's draft up-sync settings: failure message, size cap, header prefix, 30 s
 * timeout, three retries and the MSUpSyncDrafts log tag.
 */
package app.drafts.upsync

import annotation2.Keep2
import com.jalvidor.common.logging.LogTags

@Keep2
const val DRAFT_UPSYNC_FAILED_MESSAGE: String = "Draft upsync failed"
@Keep2
const val MAX_DRAFT_SIZE_BYTES: Long = 3 * 1024 * 1024  // 3MB
@Keep2
const val HEADER_PREFIX: String = "x-"
@Keep2
const val TIMEOUT_MS: Long = 30_000L
@Keep2
const val MAX_RETRIES: Int = 3

object DraftUpSyncConstants {
    val LOG_TAG: String = LogTags.prefixTag("MSUpSyncDrafts")
}
