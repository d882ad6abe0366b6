/*
 * Builds an all-day reminder entry from an AllDayReminderOption, handing the option's computed
 * minute offset and the reminder type to ReminderEntry. The Factory wraps a given option or
 * rebuilds one from an existing entry's minutes.
 */
package com.jalvidor.calendar.event.redesignedevent.model

import com.jalvidor.calendar.CalendarEventModel

data class AllDayReminderEntry private constructor(
    val allDayReminderOption: AllDayReminderOption,
    private val reminderType: Int
) : CalendarEventModel.ReminderEntry(
    allDayReminderOption.toReminderMinutes(),
    reminderType
) {

    /**
     * Equality and hashing defer to ReminderEntry instead of the generated data-class versions.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()

    companion object Factory {

        fun fromReminderEntry(entry: CalendarEventModel.ReminderEntry): AllDayReminderEntry {
            val option = AllDayReminderOption.fromMinutes(entry.minutes)
            return create(option, entry.method)
        }

        fun create(allDayReminderOption: AllDayReminderOption, reminderType: Int) =
            AllDayReminderEntry(allDayReminderOption, reminderType)
    }
}
