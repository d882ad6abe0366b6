/*
 * Holds the messages and format patterns that the app version checker fills with String.format,
 * plus its log tag; modeNone and modeLatest are plain integer constants.
 */
package app.healthcheck

import com.jalvidor.common.logging.LogTags

internal object AppVersionConstants {
    const val modeNone = 0
    const val modeLatest = 1
    const val latestAppInfoMissing = "Latest app info not available."
    const val unknownStatus = "Unknown"
    const val versionFormat = "Current version: %s, New version: %s"
    const val healthStatusFormat = "App version health status: %s, " +
            "Current app version: %s, New version: %s"
    val logTag: String = LogTags.prefixTag("AppVerChecker")
}
