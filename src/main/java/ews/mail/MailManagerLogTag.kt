/*
 * Holds the prefixed log tag used by delegated account and mailbox logging.
 */
package ews.mail

import com.jalvidor.common.logging.LogTags

object MailManagerLogTag {
    private val LOG_TAG = LogTags.prefixTag("EwsMailManager");

    fun getLogTag(): String {
        return LOG_TAG;
    }
}
