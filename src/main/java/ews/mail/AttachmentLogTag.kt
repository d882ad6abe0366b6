/*
 * Holds the prefixed log tag used when attachment loading logs errors.
 */
package ews.mail

import com.jalvidor.common.logging.LogTags

object AttachmentLogTag {
    private val LOG_TAG = LogTags.prefixTag("EwsEmailAttLoad");

    fun getLogTag(): String {
        return LOG_TAG;
    }
}
