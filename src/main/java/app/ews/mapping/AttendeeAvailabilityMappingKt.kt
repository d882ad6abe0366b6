package app.ews.mapping

import app.availability.BoxerAttendeeAvailability
import app.availability.BoxerEventSlot
import app.availability.FreeBusyStatus2
import microsoft.exchange.webservices.data.core.enumeration.availability.FreeBusyViewType
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.property.LegacyFreeBusyStatus
import microsoft.exchange.webservices.data.core.response.AttendeeAvailability
import microsoft.exchange.webservices.data.property.complex.availability.CalendarEvent

/**
 * Maps the Exchange [FreeBusyViewType] type to [Boolean].
 * The view type is 'true' unless it is null, [FreeBusyViewType.None] or [FreeBusyViewType.MergedOnly].
 */
fun FreeBusyViewType?.isValidViewType() = this != null
        && this != FreeBusyViewType.None
        && this != FreeBusyViewType.MergedOnly

/**
 * Maps the Exchange [AttendeeAvailability] to an [BoxerAttendeeAvailability]
 */
fun AttendeeAvailability.toAvailabilityResult(): BoxerAttendeeAvailability {
    // ServiceError.NoError becomes null, so a null error string means the lookup for this attendee
    // succeeded.
    val errorString = this.errorCode.toErrorString()
    // The view type only sets the validity flag; a null, None or MergedOnly view yields false, but
    // events are still mapped.
    return BoxerAttendeeAvailability(errorString, this.viewType.isValidViewType(),
            this.calendarEvents.toEventSlots().toMutableList(), true)
}

/**
 * Maps a [CalendarEvent] to an [BoxerEventSlot]
 */
fun CalendarEvent.toEventSlot(): BoxerEventSlot {
    return BoxerEventSlot(this.startTime, this.endTime, this.freeBusyStatus.toFreeBusyState())
}

/**
 * Keeps input order; an empty collection gives an empty result.
 */
fun Collection<CalendarEvent>.toEventSlots(): Collection<BoxerEventSlot> = this.map { it.toEventSlot() }

/**
 * Maps a [ServiceError] from EWS to a [String]
 */
fun ServiceError.toErrorString(): String? {
    return when (this) {
        ServiceError.NoError -> null
        else -> this.toString()
    }
}

/**
 * Maps a LegacyFreeBusyStatus to a [FreeBusyStatus2]
 */
fun LegacyFreeBusyStatus?.toFreeBusyState() = when (this) {
    // Any status not listed below, null included, maps to Unknown.
    LegacyFreeBusyStatus.Free -> FreeBusyStatus2.Free
    LegacyFreeBusyStatus.Busy -> FreeBusyStatus2.Busy
    LegacyFreeBusyStatus.Tentative -> FreeBusyStatus2.Tentative
    LegacyFreeBusyStatus.WorkingElsewhere -> FreeBusyStatus2.WorkingElsewhere
    LegacyFreeBusyStatus.OOF -> FreeBusyStatus2.OutOfOffice
    else -> FreeBusyStatus2.Unknown
}
