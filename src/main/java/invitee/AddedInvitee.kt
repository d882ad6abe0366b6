/*
 * Holds a contact added as an invitee, its invitee type, and the optional attendee it came from.
 */
package invitee

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.invitees.InviteeType

data class AddedInvitee(
    val contact: ContactSuggestion,
    val type: InviteeType = InviteeType.REQUIRED,
    val originalAttendee: CalendarEventModel.Attendee? = null
)
