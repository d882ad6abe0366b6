/*
 * Holds a single prefixed log tag built once through LogTags.prefixTag.
 */
package app.calendar.edit

import com.jalvidor.common.logging.LogTags

internal object EditTimeZoneLog {
    val logTag: String = LogTags.prefixTag("EditTimeZoneFrag")
}
