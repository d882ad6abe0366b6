/*
 * Converts appointments from the EWS Java API into the TORTERO calendar model. The enum mappers
 * translate each EWS constant to its TORTERO counterpart, and the attendee and attachment mappers
 * copy fields across. toTorteroAppointment reads every property through the function values at the
 * end of the file, routed through the imported getOrNull helper, so one unreadable property does
 * not abort the whole event. The recurrence is turned into a rule string first, then passed to
 * convertRule together with the start, start time zone and all-day flag.
 */
package app.ews.mapping

import app.availability.AttachmentDataTORTERO as AttachmentData
import app.availability.AttendeeDataTORTERO
import app.availability.CalendarEventTORTERO
import app.availability.EmailAddressTORTERO as CalendarOwner
import app.availability.DeletedOccurrenceData
import app.availability.OccurrenceDataTORTERO
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import com.jalvidor.msprotocols.models.FreeBusyStatusTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import com.jalvidor.msprotocols.models.SensitivityTypeTORTERO
import ews.calendar.getOrNull
import ews.convert.toJavaTimeZone
import calendar.recurrence.toRecurrenceRule
import calendar.recurrence.convertRule
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.enumeration.property.LegacyFreeBusyStatus
import microsoft.exchange.webservices.data.core.enumeration.property.MeetingResponseType
import microsoft.exchange.webservices.data.core.enumeration.property.Sensitivity
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AppointmentType
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.property.complex.Attachment
import microsoft.exchange.webservices.data.property.complex.Attendee
import microsoft.exchange.webservices.data.util.TimeZoneUtils

/**
 * Conversion functions from EWS models to TORTERO models
 */

fun BodyType.toTorteroBodyFormat(): BodyFormatTORTERO {
    // The when has no else branch, so it must list every BodyType constant; if the enum gains a
    // constant, this stops compiling instead of silently picking a default.
    return when (this) {
        BodyType.HTML -> BodyFormatTORTERO.HTML
        BodyType.Text -> BodyFormatTORTERO.TEXT
    }
}

/**
 * Each of the four sensitivity levels maps to the TORTERO constant of the same name, with no
 * fallback value.
 */
fun toTorteroSensitivity(sensitivity: Sensitivity): SensitivityTypeTORTERO {
    return when (sensitivity) {
        Sensitivity.Normal -> SensitivityTypeTORTERO.Normal
        Sensitivity.Personal -> SensitivityTypeTORTERO.Personal
        Sensitivity.Private -> SensitivityTypeTORTERO.Private
        Sensitivity.Confidential -> SensitivityTypeTORTERO.Confidential
    }
}

/**
 * All six legacy statuses are kept, including NoData, which stays a distinct value rather than
 * becoming null.
 */
fun toTorteroFreeBusyStatus(freeBusyStatus: LegacyFreeBusyStatus): FreeBusyStatusTORTERO {
    return when (freeBusyStatus) {
        LegacyFreeBusyStatus.Free -> FreeBusyStatusTORTERO.Free
        LegacyFreeBusyStatus.Tentative -> FreeBusyStatusTORTERO.Tentative
        LegacyFreeBusyStatus.Busy -> FreeBusyStatusTORTERO.Busy
        LegacyFreeBusyStatus.OOF -> FreeBusyStatusTORTERO.OOF
        LegacyFreeBusyStatus.WorkingElsewhere -> FreeBusyStatusTORTERO.WorkingElsewhere
        LegacyFreeBusyStatus.NoData -> FreeBusyStatusTORTERO.NoData
    }
}

/**
 * Single, RecurringMaster, Occurrence and Exception carry over unchanged, so the event keeps its
 * series role.
 */
fun toTorteroCalendarItemType(appointmentType: AppointmentType): CalendarItemTypeTORTERO {
    return when (appointmentType) {
        AppointmentType.Single -> CalendarItemTypeTORTERO.Single
        AppointmentType.RecurringMaster -> CalendarItemTypeTORTERO.RecurringMaster
        AppointmentType.Occurrence -> CalendarItemTypeTORTERO.Occurrence
        AppointmentType.Exception -> CalendarItemTypeTORTERO.Exception
    }
}

fun MeetingResponseType.toTorteroResponseType(): ResponseTypeTORTERO {
    return when (this) {
        MeetingResponseType.Unknown -> ResponseTypeTORTERO.Unknown
        MeetingResponseType.Organizer -> ResponseTypeTORTERO.Organizer
        // This is the only constant whose name changes: EWS Tentative becomes TentativelyAccepted.
        MeetingResponseType.Tentative -> ResponseTypeTORTERO.TentativelyAccepted
        MeetingResponseType.Accept -> ResponseTypeTORTERO.Accept
        MeetingResponseType.Decline -> ResponseTypeTORTERO.Decline
        MeetingResponseType.NoResponseReceived -> ResponseTypeTORTERO.NoResponseReceived
    }
}

/**
 * The address and name are passed through even when null; a null response type stays null instead
 * of defaulting to Unknown.
 */
fun toTorteroAttendee(attendee: Attendee): AttendeeDataTORTERO {
    return AttendeeDataTORTERO(
        attendee.address,
        attendee.name,
        attendee.responseType?.let { it.toTorteroResponseType() })

}

/**
 * Arguments are positional, so their order must match the AttachmentData constructor: id, name,
 * size, content type, inline flag, content id.
 */
fun toTorteroAttachment(attachment: Attachment): AttachmentData {
    return AttachmentData(
        attachment.id,
        attachment.name,
        attachment.size,
        attachment.contentType,
        attachment.isInline,
        attachment.contentId

    )
}

/**
 * Builds a CalendarEventTORTERO from an appointment. Any property that cannot be read becomes null, or
 * an empty list for collections, instead of stopping the conversion.
 */
fun Appointment.toTorteroAppointment(): CalendarEventTORTERO {

    // Reads a property through the helper that yields null when the property is unavailable
    fun <R> ((Appointment) -> R).getOrNull(appointment: Appointment): R? =
            appointment.getOrNull(this)

    // The start is read once because it feeds both the event's start field and the recurrence
    // conversion below.
    val startDate = getStart.getOrNull(this)
    // An unreadable start time zone yields null here, and that null reaches both the event and
    // convertRule.
    val startTimeZone = getStartTimeZone.getOrNull(this)?.toJavaTimeZone()

    // The event stores this flag as read, which may be null. The recurrence conversion only sees
    // whether it equals true.
    val isAllDay = getIsAllDayEvent.getOrNull(this)

    // For an appointment with no readable recurrence, this is null, so recurrenceString is null
    // and convertRule receives a null rule.
    val recurrence = getRecurrence.getOrNull(this)
    val recurrenceString = recurrence?.let {
        // The appointment itself is passed along with the recurrence to build the rule string.
        it.toRecurrenceRule(this)
    }

    // A missing id becomes an empty torteroId rather than null. convertRule receives isAllDay ==
    // true, so an unknown all-day flag counts as false.
    val calendarEvent = CalendarEventTORTERO(
            id = getId.getOrNull(this)?.uniqueId ?: "",
            iCalUid = getICalUid.getOrNull(this),
            changeKey = getChangeKeyId.getOrNull(this)?.changeKey,
            subject = getSubject.getOrNull(this),
            location = getLocation.getOrNull(this),
            bodyContent = getBody.getOrNull(this)?.toString(),
            bodyType = getBodyType.getOrNull(this)?.let { it.toTorteroBodyFormat() },
            sensitivity = getSensitivity.getOrNull(this)?.let { toTorteroSensitivity(it) },
            freeBusyStatus = getLegacyFreeBusyStatus.getOrNull(this)?.let { toTorteroFreeBusyStatus(it) },
            isCancelled = getIsCancelled.getOrNull(this),
            appointmentSequenceNumber = getAppointmentSequenceNumber.getOrNull(this),
            calendarItemType = getAppointmentType.getOrNull(this)?.let { toTorteroCalendarItemType(it) },
            start = startDate,
            end = getEnd.getOrNull(this),
            isAllDayEvent = isAllDay,
            startTimeZone = startTimeZone,
            iCalRecurrenceId = getICalRecurrenceId.getOrNull(this),
            isMeeting = getIsMeeting.getOrNull(this),
            myResponseType = getMyResponseType.getOrNull(this)?.let { it.toTorteroResponseType() },
            organizer = getOrganizer.getOrNull(this)?.let {
                // An organizer without an address is dropped entirely; for example, a name with a
                // null address gives organizer = null, not an owner with a blank address.
                it.address?.let { address -> CalendarOwner(address, it.name) }
            },
            requiredAttendees = getRequiredAttendees.getOrNull(this)?.items?.map { attendee -> toTorteroAttendee(attendee) }
                    ?: listOf(),
            optionalAttendees = getOptionalAttendees.getOrNull(this)?.items?.map { attendee -> toTorteroAttendee(attendee) }
                    ?: listOf(),
            resources = getResources.getOrNull(this)?.items?.map { attendee -> toTorteroAttendee(attendee) }
                    ?: listOf(),
            isReminderSet = getIsReminderSet.getOrNull(this),
            reminderMinutesBeforeStart = getReminderMinutesBeforeStart.getOrNull(this),
            categories = getCategories.getOrNull(this)?.toList().orEmpty(),
            dateTimeCreated = getDateTimeCreated.getOrNull(this),
            attachments = getAttachments.getOrNull(this)?.map { attachment -> toTorteroAttachment(attachment) }
                    ?: listOf(),
            recurrence = convertRule(recurrenceString, startDate, startTimeZone, isAllDay == true),
            modifiedOccurrences = getModifiedOccurrences.getOrNull(this)?.items?.map { occurrence ->
                OccurrenceDataTORTERO(occurrence.itemId.uniqueId)
            }.orEmpty(),
            deletedOccurrences = getDeletedOccurrences.getOrNull(this)?.items?.map { deletedOccurrence ->
                DeletedOccurrenceData(deletedOccurrence.originalStart)
            }.orEmpty(),
            lastOccurrenceStart = getLastOccurrence.getOrNull(this)?.start
    )
    // The event is fully built here; list fields are never null, while scalar fields may be null.
    return calendarEvent
}

/**
 * These are stored as function values so that the local getOrNull extension in toTorteroAppointment
 * can wrap each property read.
 */
private val getStart = Appointment::getStart
/**
 * Its value is converted to a Java time zone at the point of use, not here.
 */
private val getStartTimeZone = Appointment::getStartTimeZone
private val getBody = Appointment::getBody
/**
 * This is a lambda rather than a method reference because the body type sits inside the body. A
 * null body gives null instead of throwing.
 */
private val getBodyType: (Appointment) -> BodyType? = { it.body?.bodyType }
private val getSensitivity = Appointment::getSensitivity
private val getLegacyFreeBusyStatus = Appointment::getLegacyFreeBusyStatus
private val getIsCancelled = Appointment::getIsCancelled
private val getAppointmentSequenceNumber = Appointment::getAppointmentSequenceNumber
private val getAppointmentType = Appointment::getAppointmentType
private val getEnd = Appointment::getEnd
private val getICalRecurrenceId = Appointment::getICalRecurrenceId
private val getIsMeeting = Appointment::getIsMeeting
private val getMyResponseType = Appointment::getMyResponseType
private val getOrganizer = Appointment::getOrganizer
private val getRequiredAttendees = Appointment::getRequiredAttendees
private val getOptionalAttendees = Appointment::getOptionalAttendees
private val getResources = Appointment::getResources
private val getIsReminderSet = Appointment::getIsReminderSet
/**
 * toTorteroAppointment reads this before building the event so it can share the value with
 * convertRule.
 */
private val getIsAllDayEvent = Appointment::getIsAllDayEvent
private val getReminderMinutesBeforeStart = Appointment::getReminderMinutesBeforeStart
private val getCategories = Appointment::getCategories
private val getDateTimeCreated = Appointment::getDateTimeCreated
private val getAttachments = Appointment::getAttachments
private val getModifiedOccurrences = Appointment::getModifiedOccurrences
private val getDeletedOccurrences = Appointment::getDeletedOccurrences
private val getLastOccurrence = Appointment::getLastOccurrence
/**
 * This is read early so it can be turned into a rule string before the event is built.
 */
private val getRecurrence = Appointment::getRecurrence
/**
 * Only uniqueId is taken from this value; a missing id becomes an empty string.
 */
private val getId = Appointment::getId
/**
 * This is the same getter as getId. Under this name, the event takes the changeKey part of the
 * item id instead of uniqueId.
 */
private val getChangeKeyId = Appointment::getId
private val getICalUid = Appointment::getICalUid
private val getSubject = Appointment::getSubject
private val getLocation = Appointment::getLocation
