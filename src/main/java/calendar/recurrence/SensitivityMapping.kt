/*
 * Maps between native calendar access levels and Exchange web services Sensitivity values in both
 * directions.
 */
package calendar.recurrence

import android.provider.CalendarContract
import microsoft.exchange.webservices.data.core.enumeration.property.Sensitivity

/**
 * Converts a native access level to a sensitivity.
 */
fun Int.toSensitivity(): Sensitivity {
    // ACCESS_DEFAULT, ACCESS_PUBLIC and any value not listed all give Normal.
    return when (this) {
        CalendarContract.Events.ACCESS_DEFAULT -> Sensitivity.Normal
        CalendarContract.Events.ACCESS_PUBLIC -> Sensitivity.Normal
        CalendarContract.Events.ACCESS_CONFIDENTIAL -> Sensitivity.Confidential
        4 -> Sensitivity.Personal
        CalendarContract.Events.ACCESS_PRIVATE -> Sensitivity.Private
        else -> Sensitivity.Normal
    }
}

/**
 * Converts a sensitivity to a native access level.
 */
fun Sensitivity.toSensitivityCode(): Int {
    // Normal always maps back to ACCESS_DEFAULT, so an ACCESS_PUBLIC level passed through
    // toSensitivity and then through this function comes back as ACCESS_DEFAULT.
    return when (this) {
        Sensitivity.Normal -> CalendarContract.Events.ACCESS_DEFAULT
        Sensitivity.Personal -> 4
        Sensitivity.Private -> CalendarContract.Events.ACCESS_PRIVATE
        Sensitivity.Confidential -> CalendarContract.Events.ACCESS_CONFIDENTIAL
    }
}
