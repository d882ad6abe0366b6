/*
 * Defines the prefixed log tag that the event attachment loader logs under.
 */
package ews.calendar

import com.jalvidor.common.logging.LogTags

internal val eventAttachmentLoadLogTag: String = LogTags.prefixTag("EwsEventAttLoad")
