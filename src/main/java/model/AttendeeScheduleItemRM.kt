/*
 * Holds one time span as two dates, plus a nullable free/busy status, a time-zone string and a
 * privacy flag.
 */
package model

import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import java.util.Date

data class AttendeeScheduleItemRM(
        val status: FreeBusyStatusRM?,
        val startTime: Date,
        val endTime: Date,
        val timeZone: String,
        val isPrivate: Boolean
)
