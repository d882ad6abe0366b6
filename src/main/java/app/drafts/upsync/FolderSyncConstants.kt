/*
 * Shared constants for folder hierarchy sync: the log tag, the mail folder class, the child-folder
 * query filter, a folder flag mask and the mailbox type codes accepted from name detection.
 */
package app.drafts.upsync

import annotation2.Keep2
import com.jalvidor.common.logging.LogTags

object FolderSyncConstants {
    @Keep2
    val TAG: String = LogTags.prefixTag("EwsFolderSync")
    const val MESSAGE_CLASS_NOTE: String = "IPF.Note"
    const val CHILD_FOLDER_QUERY_WHERE: String = "parentServerId=? and accountKey=?"
    const val FOLDER_FLAG_SYNC_MASK: Int = 3

    @Keep2
    val SYNCABLE_MAILBOX_TYPES: Set<Int> = setOf(11, 6, 5, 7, 3, 4)
}
