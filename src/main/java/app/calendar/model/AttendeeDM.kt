/*
 * Describes an attendee by email, typed role, proposed new time slot and response status; every
 * field defaults to null.
 */
package app.calendar.model

import com.jalvidor.msgraph.domain.calendar.model.response.AttendeeTypeDM

data class AttendeeDM(
        val emailAddress: EmailAddressDM? = null,
        val type: AttendeeTypeDM? = null,
        val proposedNewTime: TimeSlotDM? = null,
        val status: ResponseStatusDM? = null
)
