package app.sync

import com.jalvidor.common.logging.LogTags

/**
 * Module-wide log tag for the sync observers.
 */
internal val TAG: String = LogTags.prefixTag("MboxStatusObsrvr")

/** Sync status of a [MailboxSyncStatusObserver.TrackableEmitter] that has not been set yet. */
const val UNSET = -1
