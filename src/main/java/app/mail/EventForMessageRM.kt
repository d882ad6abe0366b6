/*
 * Groups an event's fields into one immutable data class in which every property is nullable and
 * none has a default, so each must be passed explicitly.
 */
package app.mail

import app.calendar.availability.Attendee
import app.calendar.availability.DateTimeTimeZoneRM
import app.calendar.availability.FlaggedPair
import app.calendar.availability.LocationRM
import app.calendar.availability.RecipientRM as Recipient
import com.jalvidor.msgraph.repo.calendar.model.response.EventTypeRM

import java.time.OffsetDateTime

/**
 * The organizer property's type, Recipient, is the imported alias of RecipientRM; attendees can be
 * null as well as an empty list.
 */
data class EventForMessageRM(
    val id: String?,
    val iCalUId: String?,
    val seriesMasterId: String?,
    val subject: String?,
    val start: DateTimeTimeZoneRM?,
    val end: DateTimeTimeZoneRM?,
    val location: LocationRM?,
    val isAllDay: Boolean?,
    val responseRequested: Boolean?,
    val organizer: Recipient?,
    val type: EventTypeRM?,
    val recurrence: FlaggedPair?,
    val originalStart: OffsetDateTime?,
    val attendees: List<Attendee>?
)
