/*
 * Holds the prefixed log tag that the meeting-link parser writes its messages under.
 */
package app.conference

import com.jalvidor.common.logging.LogTags

object ConferenceLog {
    val TAG = LogTags.prefixTag("MeetingLnkPrsr")
}
