/*
 * Converts a TORTERO calendar event into the domain EventDM, one field at a time. The main mapper
 * hands enums to small exhaustive when-mappers, attendees to mapAttendeeList and
 * mapAttendeeTypeToDM, and attachments to mapAttachmentTORTEROToDM. Date fields go through
 * toOffsetDateTime or toDateTimeTimeZoneString, both with the event's startTimeZone and a UTC
 * fallback. None of these functions keeps state, so they can be called in any order.
 */
package mapping.request

import app.availability.AttachmentDataTORTERO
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
    // Every date below is read in startTimeZone, end included, so start and end always come out in
    // the same zone. originalStart is taken from iCalRecurrenceId.
    return EventDM(
        id = id,
        seriesMasterId = null,
        iCalUId = iCalUid,
        subject = subject,
        createdDateTime = dateTimeCreated?.toOffsetDateTime(startTimeZone),
        lastModifiedDateTime = null,
        changeKey = changeKey,
        categories = categories,
        transactionId = null,
        originalStartTimeZone = null,
        originalStart = iCalRecurrenceId?.toOffsetDateTime(startTimeZone),
        originalEndTimeZone = null,
        reminderMinutesBeforeStart = reminderMinutesBeforeStart,
        isReminderOn = isReminderSet,
        hasAttachments = attachments?.isNotEmpty(),
        // A body is created when either its content or its type is set
        body = if (bodyContent == null && bodyType == null) null else Body(
            content = bodyContent,
            contentType = bodyType?.let { bodyType -> mapBodyType(bodyType) }
        ),
        bodyPreview = null,
        responseRequested = null,
        sensitivity = sensitivity?.let { mapSensitivity(it) },
        isAllDay = isAllDayEvent,
        isCancelled = isCancelled,
        isOnlineMeeting = null,
        isOrganizer = null,
        showAs = freeBusyStatus?.let { mapFreeBusyStatus(it) },
        type = calendarItemType?.let { mapEventType(it) },
        allowNewTimeProposals = null,
        cancelledOccurrences = null,
        hideAttendees = null,
        onlineMeetingUrl = null,
        onlineMeetingProvider = null,
        responseStatus = myResponseType?.let {
            // The source gives no response time, so only the response kind is set.
            ResponseStatusDM(response = mapResponseType(it), time = null)
        },
        start = start?.toDateTimeTimeZoneString(startTimeZone),
        end = end?.toDateTimeTimeZoneString(startTimeZone),
        location = location?.let { LocationDM(null, null, it, null, null, null, null, null) },
        onlineMeeting = null,
        recurrence = recurrence?.mapPatternedRecurrence(),
        attendees = if (isReqResEventUpdate) mapAttendeeList(this) else null,
        locations = null,
        organizer = organizer?.let { RecipientDM(EmailAddressDM(address = it.address, name = it.name)) },
        webLink = null,
        importance = null,
        isDraft = null,
        attachments = attachments?.let { attachmentList ->
            attachmentList.map {
                // map keeps the source order of the attachments.
                mapAttachmentTORTEROToDM(it)
            }
        }
    )
}

/**
 * Builds a flat list in a fixed order: all required attendees, then optional ones, then resources,
 * each tagged with its type. A null group adds nothing, so three null groups give an empty list,
 * never null. An attendee listed in two groups appears twice.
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
    calendarEvent.resources?.let { resources ->
        for (resource in resources) {
            attendees.add(
                mapAttendeeTypeToDM(resource, AttendeeTypeDM.Resource)
            )
        }
    }
    // Returns a copy as a read-only List so the working list does not leak out.
    return attendees.toList()
}

/**
 * lastModifiedDateTime is always null: only attachment metadata is mapped here.
 */
fun mapAttachmentTORTEROToDM(attachmentTORTERO: AttachmentDataTORTERO): AttachmentDM {
    // attachmentId becomes the domain id. Name, content type, size and the inline flag are copied
    // unchanged.
    return AttachmentDM(
        id = attachmentTORTERO.attachmentId,
        name = attachmentTORTERO.name,
        contentType = attachmentTORTERO.contentType,
        size = attachmentTORTERO.size,
        isInline = attachmentTORTERO.isInline,
        lastModifiedDateTime = null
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

/**
 * The series terms differ between the models: RecurringMaster becomes SeriesMaster and Single
 * becomes SingleInstance.
 */
fun mapEventType(eventTypeTORTERO: CalendarItemTypeTORTERO): EventTypeDM {
    return when(eventTypeTORTERO) {
        CalendarItemTypeTORTERO.Single -> EventTypeDM.SingleInstance
        CalendarItemTypeTORTERO.RecurringMaster -> EventTypeDM.SeriesMaster
        CalendarItemTypeTORTERO.Occurrence -> EventTypeDM.Occurrence
        CalendarItemTypeTORTERO.Exception -> EventTypeDM.Exception
    }
}

/**
 * NoData has no domain match and is reported as Unknown.
 */
fun mapFreeBusyStatus(freeBusyStatusTORTERO: FreeBusyStatusTORTERO): FreeBusyStatusDM {
    return when(freeBusyStatusTORTERO) {
        FreeBusyStatusTORTERO.Free -> FreeBusyStatusDM.Free
        FreeBusyStatusTORTERO.Tentative -> FreeBusyStatusDM.Tentative
        FreeBusyStatusTORTERO.Busy -> FreeBusyStatusDM.Busy
        FreeBusyStatusTORTERO.OOF -> FreeBusyStatusDM.Oof
        FreeBusyStatusTORTERO.WorkingElsewhere -> FreeBusyStatusDM.WorkingElsewhere
        FreeBusyStatusTORTERO.NoData -> FreeBusyStatusDM.Unknown
    }
}

/**
 * Names differ between the models: Unknown becomes None, Accept and Decline become Accepted and
 * Declined, and NoResponseReceived becomes NotResponded.
 */
fun mapResponseType(responseTypeTORTERO: ResponseTypeTORTERO): ResponseTypeDM {
    return when(responseTypeTORTERO) {
        ResponseTypeTORTERO.Unknown -> ResponseTypeDM.None
        ResponseTypeTORTERO.Organizer -> ResponseTypeDM.Organizer
        ResponseTypeTORTERO.TentativelyAccepted -> ResponseTypeDM.TentativelyAccepted
        ResponseTypeTORTERO.Accept -> ResponseTypeDM.Accepted
        ResponseTypeTORTERO.Decline -> ResponseTypeDM.Declined
        ResponseTypeTORTERO.NoResponseReceived -> ResponseTypeDM.NotResponded
    }
}

/**
 * Each constant keeps its own name in the domain model.
 */
fun mapSensitivity(sensitivityTypeTORTERO: SensitivityTypeTORTERO): SensitivityDM {
    return when(sensitivityTypeTORTERO) {
        SensitivityTypeTORTERO.Normal -> SensitivityDM.Normal
        SensitivityTypeTORTERO.Personal -> SensitivityDM.Personal
        SensitivityTypeTORTERO.Private -> SensitivityDM.Private
        SensitivityTypeTORTERO.Confidential -> SensitivityDM.Confidential
    }
}

/**
 * With no mail address the attendee gets a null emailAddress, and the name is dropped with it.
 */
fun mapAttendeeTypeToDM(attendee: AttendeeDataTORTERO, attendeeTypeDM: AttendeeTypeDM): AttendeeDM {
    val emailAddressDM = attendee.address?.let { emailAddress ->
        EmailAddressDM(address = emailAddress, name = attendee.name)
    }
    return AttendeeDM(
        emailAddress = emailAddressDM,
        type = attendeeTypeDM
    )
}

/**
 * Formats the instant as wall-clock text in the zone, with no offset and no milliseconds, and
 * returns the zone beside it so the text can be read back. A null zone means UTC. For example,
 * 12:00 UTC with a UTC+2 zone gives T14:00:00.
 */
fun Date.toDateTimeTimeZoneString(timeZone: TimeZone?): DateTimeTimeZoneDM {
    val tz = timeZone ?: TimeZone.getTimeZone("UTC")
    // Built on each call rather than shared, because SimpleDateFormat keeps mutable state and one
    // instance must not be used from several threads. Locale.US fixes the digits and pattern
    // symbols.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    // Without this the hour would follow the JVM default zone instead of tz.
    dateFormat.timeZone = tz
    return DateTimeTimeZoneDM(
        dateTime = dateFormat.format(this),
        timeZone = tz
    )
}

/**
 * Keeps the same instant and adds the offset the zone has at that moment, so daylight-saving
 * offsets come out right. For example, 12:00Z in a UTC+2 zone gives 14:00+02:00. A null zone means
 * UTC.
 */
fun Date.toOffsetDateTime(timeZone: TimeZone?): OffsetDateTime {
    val zoneId = (timeZone ?: TimeZone.getTimeZone("UTC")).toZoneId()
    return this.toInstant().atZone(zoneId).toOffsetDateTime()
}
