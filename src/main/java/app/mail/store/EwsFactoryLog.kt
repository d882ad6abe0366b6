/*
 * Holds the log tag used by the delegated-account factory.
 */
package app.mail.store

import com.jalvidor.common.logging.LogTags

internal object EwsFactoryLog {
    val TAG = LogTags.prefixTag("EwsAccountFactory")
}
