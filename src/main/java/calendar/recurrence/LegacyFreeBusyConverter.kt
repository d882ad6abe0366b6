/*
 * Maps integer free/busy codes to EWS LegacyFreeBusyStatus values and back; codes 0, 1, 3 and 4
 * round-trip unchanged.
 */
package calendar.recurrence

import microsoft.exchange.webservices.data.core.enumeration.property.LegacyFreeBusyStatus

// Unknown codes map to Tentative
fun toFreeBusyStatus(statusCode: Int): LegacyFreeBusyStatus {
    // Any other code, such as 2 or -1, gives Tentative, and Tentative converts back to 2.
    return when (statusCode) {
        0 -> LegacyFreeBusyStatus.Busy
        3 -> LegacyFreeBusyStatus.OOF
        1 -> LegacyFreeBusyStatus.Free
        4 -> LegacyFreeBusyStatus.WorkingElsewhere
        else -> LegacyFreeBusyStatus.Tentative
    }
}

// Any other status maps to 2
fun LegacyFreeBusyStatus.toLegacyCode(): Int {
    return when (this) {
        LegacyFreeBusyStatus.Busy -> 0
        LegacyFreeBusyStatus.Free -> 1
        LegacyFreeBusyStatus.OOF -> 3
        LegacyFreeBusyStatus.WorkingElsewhere -> 4
        else -> 2
    }
}
