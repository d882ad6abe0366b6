/*
 * Pairs attendee availability info with the account type and display name used when binding a row.
 */
package attendee

import com.jalvidor.calendar.event.redesignedevent.AvailabilityItem

data class AttendeeItem(
        val info: AvailabilityItem.AttendeeInfo,
        val accountType: String?,
        val displayName: String?
)
