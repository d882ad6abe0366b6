package ews.calendar

import com.jalvidor.common.logging.LogTags

/**
 * Logging tag and query selections used by the EWS calendar sync parser.
 */
internal object ParserLog {
    /** Logging prefix tag */
    internal val logTag: String = LogTags.prefixTag("EwsCalParser")

    /** A query selection used to retrieve a calendar event row by its sync_id column. */
    const val EVENT_BY_SYNC_ID_SELECTION = "_sync_id=? AND original_sync_id IS NULL AND calendar_id=?"
    const val ZERO = 0

    /** A query selection used to retrieve a exchange calendar exception event rows by
     * their sync_id column. */
    const val EXCEPTION_BY_SYNC_ID_SELECTION = "original_sync_id=? AND calendar_id=?"
} // object ParserLog
