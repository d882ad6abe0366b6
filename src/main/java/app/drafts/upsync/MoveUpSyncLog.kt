package app.drafts.upsync

import com.jalvidor.common.logging.LogTags

/** Log tag for move up-sync. */
internal val moveUpSyncLogTag = LogTags.prefixTag("MSEmailMoveUpSync")
