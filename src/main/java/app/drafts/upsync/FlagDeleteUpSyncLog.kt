package app.drafts.upsync

import com.jalvidor.common.logging.LogTags

/** Log tag for flag/delete up-sync. */
internal val flagDeleteUpSyncLogTag = LogTags.prefixTag("MSEmailFlagDelUpSync")
