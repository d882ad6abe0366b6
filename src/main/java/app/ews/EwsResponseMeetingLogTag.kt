package app.ews

import com.jalvidor.common.logging.LogTags

/**
 * A class that hold the EWS respond-meeting handler log tag.
 *
 */
object EwsResponseMeetingLogTag {
    /**
     * Built once on first access and shared by every log call.
     */
    val TAG: String = LogTags.prefixTag("EwsRspdMeetHndlr")
}
