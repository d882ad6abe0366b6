package calendar.event.model

import com.jalvidor.calendar.event.redesignedevent.model.CustomReminderTimeInterval

/**
 * Reminder time arithmetic: [minutesFor] turns a count of custom reminder units into the reminder's
 * minutes, the inverse of RedesignedReminderEntry.fromReminderEntry (10080 minutes a week, 1440 a
 * day, 60 an hour).
 */
object AttendeeTORTERO {

    @JvmStatic
    fun minutesFor(count: Int, interval: CustomReminderTimeInterval): Int = count * when (interval) {
        CustomReminderTimeInterval.WEEK -> 10080
        CustomReminderTimeInterval.DAY -> 1440
        CustomReminderTimeInterval.HOUR -> 60
        CustomReminderTimeInterval.MINUTE -> 1
        CustomReminderTimeInterval.AT_TIME_OF_EVENT -> 0
    }
}
