package com.jalvidor.calendar.event.redesignedevent.model

/**
 * An enum class for representing one of the possible reminder time intervals for an all-day event.
 */
enum class AllDayCustomReminderInterval: ReminderTimeInterval {
    /**
     * All-day reminders offer no minute or hour units, unlike CustomReminderTimeInterval.
     */
    ON_DAY_OF_EVENT,
    DAYS_BEFORE_EVENT,
    WEEKS_BEFORE_EVENT
}
