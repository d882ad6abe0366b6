/*
 * Describes an all-day reminder as a time of day, held in millis, plus a count of days or weeks
 * before the event, and converts it to and from the signed minute offsets that reminder entries
 * store.
 */
package com.jalvidor.calendar.event.redesignedevent.model

import java.io.Serializable

sealed class AllDayReminderOption(
    val millis: Long
)   : Serializable {

    fun toMinutes(milliseconds: Long) : Int = ((milliseconds / 1000) / 60).toInt()

    fun toReminderMinutes() : Int  {
        return when (this) {
            is OnDayOfEvent -> {
                this.toMinutes(millis) * -1
            }
            is DayBeforeEvent -> {
                // Whole days minus the time of day: one day at 540 minutes gives 1440 - 540 = 900.
                this.days * 24 * 60 - this.toMinutes(millis)
            }
            is WeekBeforeEvent -> {
                this.weeks * 7 * 24 * 60 - this.toMinutes(millis)
            }
        }
    }

    companion object Factory {
        fun fromMinutes(minutes: Int) : AllDayReminderOption {
            val minutesPerDay = 24 * 60
            // Days round up: 900 minutes gives one day and maps back to DayBeforeEvent at 540
            // minutes, while 9540 gives seven days, so it becomes WeekBeforeEvent of one week.
            val days = (minutes / minutesPerDay) + (if (minutes % minutesPerDay != 0) 1 else 0)
            val remainingMinutes = minutes % minutesPerDay

            return when {
                minutes < 0 -> OnDayOfEvent((minutes * -1).toMillis())
                days % 7 == 0 -> WeekBeforeEvent((minutesPerDay - remainingMinutes).toMillis(), days / 7)
                else -> DayBeforeEvent((minutesPerDay - remainingMinutes).toMillis(), days)
            }
        }

        fun Int.toMillis() : Long = this * 60 * 1000L
    }


    class OnDayOfEvent(millis: Long) : AllDayReminderOption(millis)
    class DayBeforeEvent(millis: Long, val days: Int = 1) : AllDayReminderOption(millis)
    class WeekBeforeEvent(millis: Long, val weeks: Int = 1) : AllDayReminderOption(millis)

}
