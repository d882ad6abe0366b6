/*
 * Holds the shared log tag for account upgrade messages.
 */
package app.upgrade

import com.jalvidor.common.logging.LogTags

object EwsUpgradeLog {
    internal val logTag = LogTags.prefixTag("EwsAccUpgrade")
}
