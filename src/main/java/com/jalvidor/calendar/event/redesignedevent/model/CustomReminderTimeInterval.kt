package com.jalvidor.calendar.event.redesignedevent.model

/**
 * An enum class for representing one of the possible reminder time intervals.
 */
enum class CustomReminderTimeInterval: ReminderTimeInterval {
    /**
     * AT_TIME_OF_EVENT is the only constant here that is not a time unit.
     */
    AT_TIME_OF_EVENT,
    MINUTE,
    HOUR,
    DAY,
    WEEK
}
