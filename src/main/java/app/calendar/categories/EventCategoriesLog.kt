/*
 * Defines the log tag that the event categories repository passes to Logger.
 */
package app.calendar.categories

import com.jalvidor.common.logging.LogTags

internal val TAG: String = LogTags.prefixTag("EvntCtgrsRepo")
