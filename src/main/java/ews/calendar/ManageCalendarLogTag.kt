/*
 * Defines the prefixed log tag used when managing delegated calendars.
 */
package ews.calendar

import com.jalvidor.common.logging.LogTags

internal val manageCalendarLogTag: String = LogTags.prefixTag("EwsManageCalendar")
