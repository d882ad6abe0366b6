package app.drafts.upsync

import com.jalvidor.common.logging.LogTags

/** Log tag for flag/delete up-sync. */
object FlagDeleteUpSyncLog {
    val LOG_TAG = LogTags.prefixTag("MSEmailFlagDelUpSync")
}
