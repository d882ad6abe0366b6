/*
 * Carries nullable event fields, mostly of app.calendar.model types, as one immutable value whose
 * equality compares all fourteen properties.
 */
package app.msgraph.dm

import app.calendar.model.AttendeeDM
import app.calendar.model.DateTimeTimeZoneDM
import app.calendar.model.LocationDM
import app.calendar.model.MeetingTimeSlotDM
import app.calendar.model.RecipientDM
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import java.time.OffsetDateTime

data class EventForMessageDM(
    val id: String?,
    val iCalUId: String?,
    val seriesMasterId: String?,
    val subject: String?,
    val start: DateTimeTimeZoneDM?,
    val end: DateTimeTimeZoneDM?,
    val location: LocationDM?,
    val isAllDay: Boolean?,
    val responseRequested: Boolean?,
    val organizer: RecipientDM?,
    val type: EventTypeDM?,
    val recurrence: MeetingTimeSlotDM?,
    val originalStart: OffsetDateTime? = null,
    val attendees: List<AttendeeDM>? = null,
)
