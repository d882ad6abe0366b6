/*
 * Holds the prefixed log tag used by the calendars repository's warnings.
 */
package app.calendar.edit

import com.jalvidor.common.logging.LogTags

internal object CalendarsRepoLog {
    val logTag: String = LogTags.prefixTag("CalendarsRepo")
}
