/*
 * Shared constants for the reminders screens: a prefixed log tag, string keys and three request
 * codes.
 */
package calendar.reminders

import com.jalvidor.common.logging.LogTags

/**
 * Built through LogTags.prefixTag so it carries the shared logging prefix.
 */
val TAG: String = LogTags.prefixTag("RemindersActivity")

const val TOOLBAR = "toolbar"

const val ALLOWED_REMINDERS = "allowed_reminders"

const val MULTI_REMINDERS = "multi_reminders"

const val ALL_DAY = "all_day"

const val REMINDER_MINUTES = "reminder_minutes"

const val REMINDER_TYPE = "reminder_type"

const val REMINDER_EDIT = "reminder_edit"

const val REMINDER_ITEM = "reminder_item"

const val CUSTOM_TIME = "custom_time"

const val CUSTOM_TIME_INTERVAL = "custom_time_interval"

const val ALL_DAY_REMINDER = "all_day_reminder"

const val REQUEST_CODE_980 = 980;

const val REQUEST_CODE_981 = 981;

const val REQUEST_CODE_982 = 982;

const val DISCARD_CHANGES = "discard_changes"
