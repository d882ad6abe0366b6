package app.calendar.event

import com.jalvidor.common.logging.LogTags

/**
 * keys when storing multiple ics files
 *
 */
object IcsLogTags {
    /**
     * Keys used when several ics files are stored: one for the event list, one for the account.
     */
    const val eventListFileName = "IcsFileEventList"
    const val accountFileName = "IcsFileAccount"
    val logTag = LogTags.prefixTag("MultiIcs")
}
