/*
 * Holds the shared log tag for attachment download logging.
 */
package ews.command

import com.jalvidor.common.logging.LogTags

internal object LoadAttachmentLogTag {
    val logTag = LogTags.prefixTag("EwsLoadAttachment")
}
