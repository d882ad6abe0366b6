package availability

import com.jalvidor.calendar.visualscheduler.Availability
import freebusy.FreeBusyStatus

/**
 * Convert a FreeBusyStatus representation into an Availability representation
 */
internal fun FreeBusyStatus?.toAvailability(): Availability {
    // Null and any unlisted status map to UNKNOWN; out-of-office and working-elsewhere count as
    // busy.
    return when (this) {
        is FreeBusyStatus.Free -> Availability.FREE
        is FreeBusyStatus.Busy,
        FreeBusyStatus.OutOfOffice,
        FreeBusyStatus.WorkingElsewhere -> Availability.BUSY
        is FreeBusyStatus.Tentative -> Availability.TENTATIVE
        else -> Availability.UNKNOWN
    }
}
