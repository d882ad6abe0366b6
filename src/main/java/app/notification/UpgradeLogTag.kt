/*
 * Shared log tag for the notification package, built by LogTags.prefixTag from a fixed suffix.
 */
package app.notification

import com.jalvidor.common.logging.LogTags

val TAG: String = LogTags.prefixTag("NotiChanUpgDele")
