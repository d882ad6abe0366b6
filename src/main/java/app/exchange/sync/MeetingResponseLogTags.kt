/*
 * Holds the meeting response log tag and a missing-id sentinel.
 */
package app.exchange.sync

import com.jalvidor.common.logging.LogTags

object MeetingResponseLogTags {
    val TAG = LogTags.prefixTag("EwsRespondToMR")
    /**
     * When the attendee status id equals this, the status write is skipped.
     */
    const val NO_ID = -1L
}
