/*
 * Reminder entry that also stores its minute total as a count of some time unit, such as two days.
 * The Factory derives that pair from minutes already stored, or builds the entry from a count and
 * a unit. writeToParcel and ParcelCreator move all four fields across a Parcel and must agree on
 * their order.
 */
package com.jalvidor.calendar.event.redesignedevent.model

import android.os.Parcel
import android.os.Parcelable
import annotations.DepTypeG
import com.jalvidor.calendar.CalendarEventModel
import calendar.event.model.AttendeeTORTERO

@DepTypeG
data class RedesignedReminderEntry(
    val reminderMinutes: Int,
    val reminderType: Int,
    val customReminderTime: Int,
    val customReminderInterval: ReminderTimeInterval
) : CalendarEventModel.ReminderEntry(reminderMinutes, reminderType) {

    /**
     * Equality and hashing defer to ReminderEntry instead of the data-class versions generated
     * from the four constructor properties.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The write order must match the reads in createFromParcel, since Parcel values are
            // read back by position.
            writeInt(reminderMinutes)
            writeInt(reminderType)
            writeInt(customReminderTime)
            writeSerializable(customReminderInterval)
        }
    }

    companion object Factory {
        @JvmField val CREATOR: Parcelable.Creator<RedesignedReminderEntry> = ParcelCreator()

        /**
         * minutes counts customReminderInterval units; the stored reminderMinutes total comes from
         * AttendeeTORTERO.minutesFor.
         */
        fun create(minutes: Int, customReminderInterval: CustomReminderTimeInterval, reminderType: Int) =
            RedesignedReminderEntry(
                AttendeeTORTERO.minutesFor(minutes, customReminderInterval),
                reminderType,
                minutes,
                customReminderInterval
            )

        fun fromReminderEntry(entry: CalendarEventModel.ReminderEntry): RedesignedReminderEntry {
            // Picks the largest unit that divides the minutes evenly: 2880 is not a multiple of
            // 10080 but is one of 1440, so it gives 2 DAY, while 90 falls through to 90 MINUTE.
            when {
                // Zero is checked first because it would otherwise match the week branch.
                entry.minutes == 0 -> return RedesignedReminderEntry(
                    entry.minutes,
                    entry.method,
                    0,
                    CustomReminderTimeInterval.AT_TIME_OF_EVENT
                )

                entry.minutes % 10080 == 0 -> {
                    val timeInWeeks = entry.minutes / 10080
                    return RedesignedReminderEntry(entry.minutes, entry.method, timeInWeeks, CustomReminderTimeInterval.WEEK)
                }

                entry.minutes % 1440 == 0 -> {
                    val timeInDays = entry.minutes / 1440
                    return RedesignedReminderEntry(entry.minutes, entry.method, timeInDays, CustomReminderTimeInterval.DAY)
                }

                entry.minutes % 60 == 0 -> {
                    val timeInHours = entry.minutes / 60
                    return RedesignedReminderEntry(entry.minutes, entry.method, timeInHours, CustomReminderTimeInterval.HOUR)
                }
            }
            return RedesignedReminderEntry(entry.minutes, entry.method, entry.minutes, CustomReminderTimeInterval.MINUTE)
        }
    }

    class ParcelCreator : Parcelable.Creator<RedesignedReminderEntry> {
        override fun createFromParcel(parcel: Parcel): RedesignedReminderEntry {
            return RedesignedReminderEntry(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readSerializable() as ReminderTimeInterval
            )
        }

        override fun newArray(size: Int): Array<RedesignedReminderEntry?> {
            return arrayOfNulls(size)
        }
    }
}
