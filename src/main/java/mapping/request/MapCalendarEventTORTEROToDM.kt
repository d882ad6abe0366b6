package mapping.request

import app.availability.AttachmentData
import app.availability.AttendeeDataTORTERO
import app.availability.CalendarEventTORTERO
import attachment.calendar.AttachmentDM
import app.calendar.model.AttendeeDM
import app.calendar.model.Body
import app.calendar.model.DateTimeTimeZoneDM
import app.calendar.model.EmailAddressDM
import app.calendar.model.EventDM
import app.calendar.model.LocationDM
import app.calendar.model.RecipientDM
import app.calendar.model.ResponseStatusDM
import com.jalvidor.msgraph.domain.calendar.model.response.AttendeeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import com.jalvidor.msgraph.domain.calendar.model.response.ResponseTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.SensitivityDM
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import com.jalvidor.msprotocols.models.FreeBusyStatusTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import com.jalvidor.msprotocols.models.SensitivityTypeTORTERO
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds the domain event from the TORTERO event; fields with no source value stay null.
 * hasAttachments is null when the attachment list is null and false when it is empty. With
 * isReqResEventUpdate false, attendees stay null instead of being built.
 */
fun CalendarEventTORTERO.mapCalendarEventTORTEROToDM(isReqResEventUpdate: Boolean = true): EventDM {
    return EventDM(
        id = id,
        type = null,
        iCalUId = iCalUid,
        subject = subjectRef,
        createdDateTime = dateTimeCreated?.toOffsetDateTime(startTimeZoneRef),
        lastModifiedDateTime = null,
        changeKey = changeKey,
        categories = categories,
        originalStartTimeZone = null,
        originalStart = iCalRecurrenceId?.toOffsetDateTime(startTimeZoneRef),
        startTimeZone = startTimeZoneRef,
        endTimeZone = null,
        reminderMinutesBeforeStart = reminderMinutesBeforeStart,
        isReminderSet = isReminderSetRef,
        hasAttachments = attachments?.isNotEmpty(),
        // A body is created when either its content or its type is set
        body = if (bodyContentRef == null && bodyTypeRef == null) null else Body(
            content = bodyContentRef,
            contentType = bodyTypeRef?.let { bodyType -> mapBodyType(bodyType) }
        ),
        raw = null,
        originalBody = null,
        sensitivity = sensitivityRef?.let { mapSensitivity(it) },
        isAllDay = isAllDayEventRef,
        isCancelled = isCancelledRef,
        isOnlineMeeting = null,
        isOrganizer = null,
        freeBusyStatus = freeBusyStatusRef?.let { mapFreeBusyStatus(it) },
        eventType = calendarItemType?.let { mapEventType(it) },
        creationTime = null,
        lastModifiedTime = null,
        skypeResources = null,
        notes = null,
        responseStatus = myResponseType?.let {
            // Only the response kind is carried over; the response time always stays null.
            ResponseStatusDM(response = mapResponseType(it), time = null)
        },
        startDateTime = startRef?.toDateTimeTimeZoneString(startTimeZoneRef),
        endDateTime = end?.toDateTimeTimeZoneString(startTimeZoneRef),
        location = locationRef?.let { LocationDM(null, null, it, null, null, null, null, null) },
        onlineMeeting = null,
        recurrence = recurrenceRef?.let { mapPatternedRecurrence(it) },
        attendees = if (isReqResEventUpdate) mapAttendeeList(this) else null,
        locations = null,
        organizer = organizerRef?.let { RecipientDM(EmailAddressDM(address = it.addressString, name = it.nameValue)) },
        webLink = null,
        seriesMasterId = null,
        importance = null,
        isDraft = null,
        attachments = attachments?.let { attachmentList ->
            attachmentList.map {
                mapAttachmentTORTEROToDM(it)
            }
        }
    )
}

/**
 * Attendees are listed required first, then optional, then resources. A null group is skipped, so
 * an event with none yields an empty list rather than null.
 */
fun mapAttendeeList(calendarEvent: CalendarEventTORTERO): List<AttendeeDM> {
    val attendees = mutableListOf<AttendeeDM>()
    calendarEvent.requiredAttendees?.let { requiredAttendees ->
        for (requiredAttendee in requiredAttendees) {
            attendees.add(
                mapAttendeeTypeToDM(requiredAttendee, AttendeeTypeDM.Required)
            )
        }
    }
    calendarEvent.optionalAttendees?.let { optionalAttendees ->
        for (optionalAttendee in optionalAttendees) {
            attendees.add(
                mapAttendeeTypeToDM(optionalAttendee, AttendeeTypeDM.Optional)
            )
        }
    }
    calendarEvent.resourcesRef?.let { resources ->
        for (resource in resources) {
            attendees.add(
                mapAttendeeTypeToDM(resource, AttendeeTypeDM.Resource)
            )
        }
    }
    // Returns a copy as a read-only List, so the builder list is not handed out.
    return attendees.toList()
}

/**
 * contentBytes is always null: only attachment metadata is mapped here.
 */
fun mapAttachmentTORTEROToDM(attachmentTORTERO: AttachmentData): AttachmentDM {
    return AttachmentDM(
        id = attachmentTORTERO.id,
        name = attachmentTORTERO.fileName,
        contentType = attachmentTORTERO.mimeType,
        size = attachmentTORTERO.sizeBytes,
        isInline = attachmentTORTERO.isInlined,
        contentBytes = null
    )
}

/**
 * Each when below is exhaustive over its enum, so a new TORTERO constant will not compile until it
 * is mapped.
 */
fun mapBodyType(bodyTypeTORTERO: BodyFormatTORTERO): BodyTypeDM {
    return when(bodyTypeTORTERO) {
        BodyFormatTORTERO.TEXT -> BodyTypeDM.Text
        BodyFormatTORTERO.HTML -> BodyTypeDM.Html
    }
}

fun mapEventType(eventTypeTORTERO: CalendarItemTypeTORTERO): EventTypeDM {
    return when(eventTypeTORTERO) {
        CalendarItemTypeTORTERO.Single -> EventTypeDM.SingleInstance
        CalendarItemTypeTORTERO.RecurringMaster -> EventTypeDM.SeriesMaster
        CalendarItemTypeTORTERO.Occurrence -> EventTypeDM.Occurrence
        CalendarItemTypeTORTERO.Exception -> EventTypeDM.Exception
    }
}

fun mapFreeBusyStatus(freeBusyStatusTORTERO: FreeBusyStatusTORTERO): FreeBusyStatusDM {
    return when(freeBusyStatusTORTERO) {
        FreeBusyStatusTORTERO.Free -> FreeBusyStatusDM.Free
        FreeBusyStatusTORTERO.Tentative -> FreeBusyStatusDM.Tentative
        FreeBusyStatusTORTERO.Busy -> FreeBusyStatusDM.Busy
        FreeBusyStatusTORTERO.OOF -> FreeBusyStatusDM.Oof
        FreeBusyStatusTORTERO.WorkingElsewhere -> FreeBusyStatusDM.WorkingElsewhere
        // NoData maps to Unknown.
        FreeBusyStatusTORTERO.NoData -> FreeBusyStatusDM.Unknown
    }
}

fun mapResponseType(responseTypeTORTERO: ResponseTypeTORTERO): ResponseTypeDM {
    return when(responseTypeTORTERO) {
        // Unknown maps to None, not to NotResponded.
        ResponseTypeTORTERO.Unknown -> ResponseTypeDM.None
        ResponseTypeTORTERO.Organizer -> ResponseTypeDM.Organizer
        ResponseTypeTORTERO.TentativelyAccepted -> ResponseTypeDM.TentativelyAccepted
        ResponseTypeTORTERO.Accept -> ResponseTypeDM.Accepted
        ResponseTypeTORTERO.Decline -> ResponseTypeDM.Declined
        ResponseTypeTORTERO.NoResponseReceived -> ResponseTypeDM.NotResponded
    }
}

fun mapSensitivity(sensitivityTypeTORTERO: SensitivityTypeTORTERO): SensitivityDM {
    return when(sensitivityTypeTORTERO) {
        SensitivityTypeTORTERO.Normal -> SensitivityDM.Normal
        SensitivityTypeTORTERO.Personal -> SensitivityDM.Personal
        SensitivityTypeTORTERO.Private -> SensitivityDM.Private
        SensitivityTypeTORTERO.Confidential -> SensitivityDM.Confidential
    }
}

/**
 * With no mail address the attendee gets a null emailAddress, and displayName is dropped with it.
 */
fun mapAttendeeTypeToDM(attendee: AttendeeDataTORTERO, attendeeTypeDM: AttendeeTypeDM): AttendeeDM {
    val emailAddressDM = attendee.mailAddress?.let { emailAddress ->
        EmailAddressDM(address = emailAddress, name = attendee.displayName)
    }
    return AttendeeDM(
        emailAddress = emailAddressDM,
        type = attendeeTypeDM
    )
}

/**
 * Formats the wall-clock time in the given zone, or UTC when null, with no offset in the text; the
 * zone travels separately. Example: an instant at 12:00 UTC with a UTC+1 zone gives
 * "...T13:00:00".
 */
fun Date.toDateTimeTimeZoneString(timeZone: TimeZone?): DateTimeTimeZoneDM {
    val tz = timeZone ?: TimeZone.getTimeZone("UTC")
    // Locale.US keeps ASCII digits whatever the device locale. A new formatter is made per call
    // because SimpleDateFormat is not thread-safe.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    dateFormat.timeZone = tz
    return DateTimeTimeZoneDM(
        dateTime = dateFormat.format(this),
        timeZone = tz
    )
}

/**
 * Keeps the same instant and attaches the offset the zone has at that moment, or UTC when null.
 * Example: 12:00Z with a UTC+2 zone gives 14:00+02:00.
 */
fun Date.toOffsetDateTime(timeZone: TimeZone?): OffsetDateTime {
    val zoneId = (timeZone ?: TimeZone.getTimeZone("UTC")).toZoneId()
    return this.toInstant().atZone(zoneId).toOffsetDateTime()
}
