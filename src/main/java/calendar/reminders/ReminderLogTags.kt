/*
 * Supplies the shared log tag for the reminders code through LogTags.prefixTag.
 */
package calendar.reminders

import com.jalvidor.common.logging.LogTags

val logTag: String = LogTags.prefixTag("EditRemindersFrag")
