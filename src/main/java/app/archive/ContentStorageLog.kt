/*
 * Holds the log tag shared by the content-managed attachment storage.
 */
package app.archive

import com.jalvidor.common.logging.LogTags

object ContentStorageLog {
        val TAG= LogTags.prefixTag("ContentManagedAttachmentStorage")
    }
