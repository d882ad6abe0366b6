/*
 * Holds one calendar event as a plain immutable value covering identity, timing, body, attendance,
 * recurrence and online-meeting details. It has no behaviour of its own beyond what a Kotlin data
 * class generates.
 */
package app.calendar.availability

import com.jalvidor.msgraph.repo.calendar.model.response.EventTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import com.jalvidor.msgraph.repo.calendar.model.response.ImportanceRM
import com.jalvidor.msgraph.repo.calendar.model.response.OnlineMeetingProviderTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RemovedRM
import com.jalvidor.msgraph.repo.calendar.model.response.SensitivityRM
import app.mail.AttachmentRM as AttachmentUploadResult
import java.time.OffsetDateTime
import java.util.TimeZone
import model.BodyRM as Body

/**
 * Every property is nullable, so any field may be absent and readers must null-check each one.
 * Only attachments and removedType have defaults, so every other argument must be supplied at
 * construction. exceptionOccurrences nests further EventRM values, which makes the type recursive.
 * Generated equals and hashCode compare those nested lists structurally. copy keeps references to
 * the same list and object instances rather than duplicating them. The attachments elements are
 * app.mail.AttachmentRM, imported under the alias AttachmentUploadResult.
 */
data class EventRM(
    val id: String?,
    val seriesMasterId: String?,
    val iCalUId: String?,

    val subject: String?,

    val createdDateTime: OffsetDateTime?,
    val lastModifiedDateTime: OffsetDateTime?,

    val changeKey: String?,
    val categories: List<String>?,

    val transactionId: String?,
    val originalStart: OffsetDateTime?,

    val originalStartTimeZone: TimeZone?,
    val originalEndTimeZone: TimeZone?,

    val reminderMinutesBeforeStart: Int?,
    val isReminderOn: Boolean?,
    val hasAttachments: Boolean?,


    val body: Body?,
    val bodyPreview: String?,

    val importance: ImportanceRM?,
    val sensitivity: SensitivityRM?,

    val isAllDay: Boolean?,
    val isCancelled: Boolean?,
    val isOrganizer: Boolean?,

    val responseRequested: Boolean?,

    val showAs: FreeBusyStatusRM?,
    val type: EventTypeRM?,
    val webLink: String?,

    val allowNewTimeProposals: Boolean?,
    val cancelledOccurrences: List<String>?,

    val exceptionOccurrences: List<EventRM>?,
    val isDraft: Boolean?,

    val responseStatus: ResponseStatus?,
    val start: DateTimeTimeZoneRM?,
    val end: DateTimeTimeZoneRM?,
    val location: LocationRM?,
    val locations: List<LocationRM>?,

    val recurrence: FlaggedPair?,
    val attendees: List<Attendee>?,
    val hideAttendees: Boolean?,
    val organizer: RecipientRM?,

    val isOnlineMeeting: Boolean?,
    val onlineMeeting: OnlineMeetingInfoRM?,
    val onlineMeetingUrl: String?,
    val onlineMeetingProvider: OnlineMeetingProviderTypeRM?,

    val attachments: List<AttachmentUploadResult>? = null,

    val removedType : RemovedRM? = null
)
