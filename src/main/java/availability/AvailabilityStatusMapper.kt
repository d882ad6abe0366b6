/*
 * Maps a nullable FreeBusyStatus2 onto an Availability value, with out-of-office and
 * working-elsewhere treated as BUSY.
 */
package availability

import com.jalvidor.calendar.visualscheduler.Availability
import app.availability.FreeBusyStatus2

/**
 * Convert a FreeBusyStatus2 representation into an Availability representation
 */
internal fun FreeBusyStatus2?.toAvailability(): Availability {
    // A null receiver, or any status not listed, falls to the else branch and yields UNKNOWN.
    return when (this) {
        is FreeBusyStatus2.Free -> Availability.FREE
        is FreeBusyStatus2.Busy,
        FreeBusyStatus2.OutOfOffice,
        FreeBusyStatus2.WorkingElsewhere -> Availability.BUSY
        is FreeBusyStatus2.Tentative -> Availability.TENTATIVE
        else -> Availability.UNKNOWN
    }
}
