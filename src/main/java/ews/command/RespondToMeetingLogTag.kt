/*
 * Defines the package-wide log tag that RespondToMeeting logs under.
 */
package ews.command

import com.jalvidor.common.logging.LogTags

internal val LOG_TAG: String = LogTags.prefixTag("EwsRespMeet")
