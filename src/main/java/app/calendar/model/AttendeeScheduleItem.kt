/*
 * Holds one free/busy entry from an attendee's schedule as immutable values read through
 * accessors. The zone is kept as a plain string beside the two Date bounds.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import java.util.Date

/**
 * Status is nullable, so readers must handle an entry that carries no free/busy value.
 */
data class AttendeeScheduleItem (
    private val status: FreeBusyStatusDM?,
    private val startTime: Date,
    private val endTime: Date,
    private val timeZone: String,
    private val isPrivate: Boolean,
) {
    fun readEndTime(): Date {
        return this.endTime
    }

    fun readStartTime(): Date {
        return this.startTime
    }

    fun readStatus(): FreeBusyStatusDM? {
        return this.status
    }

    fun readTimeZone(): String {
        return this.timeZone
    }

    fun readIsPrivate(): Boolean {
        return this.isPrivate
    }

    override fun toString(): String {
        return "AttendeeScheduleItemDM(status=$status, startTime=$startTime, endTime=$endTime, timeZone=$timeZone, isPrivate=$isPrivate)"
    }
}
