/*
 * Shared log tag and the two preference keys that PrivacyManager reads and writes.
 */
package app.privacy3

import com.jalvidor.common.logging.LogTags

object PrivacyConstants {
    @JvmField
    val logTag: String = LogTags.prefixTag("GDPR")

    const val analyticsAllowedKey = "KeyAnalyticsAllowedByUser"

    const val presentedDialogKey = "hasUserBeenPresentedPrivacyDialog"
}
