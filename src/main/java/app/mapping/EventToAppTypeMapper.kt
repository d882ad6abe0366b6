package app.mapping

import app.availability.AttendeeDataTORTERO
import app.availability.CalendarEventTORTERO
import app.availability.DeletedOccurrenceData
import app.calendar.model.AttendeeDM
import app.calendar.model.DateTimeTimeZoneDM
import app.calendar.model.EventDM
import results.Failure
import results.Result2
import results.Success
import com.jalvidor.msgraph.domain.calendar.model.response.AttendeeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import com.jalvidor.msgraph.domain.calendar.model.response.ResponseTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.SensitivityDM
import com.jalvidor.msprotocols.models.AttendeeTypeTORTERO
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import com.jalvidor.msprotocols.models.FreeBusyStatusTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import com.jalvidor.msprotocols.models.SensitivityTypeTORTERO
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

/**
 *  Maps the event data classes (DM) to the app's event data classes (TORTERO).
 */

//<editor-fold desc=" EventDM --> EventTorteRo ">
/**
 * Maps [Result2] to [CalendarEventTORTERO] for success and failure case
 */
fun Result2<EventDM>.mapEventResult(): CalendarEventTORTERO? {
    // A Success with null data also yields null, so callers cannot tell it from a Failure.
    return when(this) {
        is Success -> this.value?.mapEvent()
        is Failure -> null
    }
}

/**
 * Map [EventDM] to [CalendarEventTORTERO], or null if the event has no id.
 */
fun EventDM.mapEvent(): CalendarEventTORTERO? {

    // Copied to a local so the null check smart-casts it, as eventId needs a non-null value.
    val id = this.id
    if (id == null) {
        return null
    }

    // Attendees with a null type land in none of the three lists. All three lists, and isMeeting,
    // are null rather than empty when attendees is null. modifiedOccurrences is always null.
    // deletedOccurrences keeps only the count of cancelled
    // occurrences.
    return CalendarEventTORTERO(
        id = id,
        iCalUid = this.iCalUId,
        changeKey = changeKey,
        subject = this.subject,


        location = this.location?.displayName,

        bodyContent = this.body?.readContent(),

        bodyType = this.body?.readContentType()?.toBodyFormat(),

        sensitivity = this.sensitivity?.toSensitivityType(),
        freeBusyStatus = this.showAs?.toFreeBusyStatus(),
        isCancelled = this.isCancelled,

        calendarItemType = this.type?.toCalendarItemType(),


        start = this.start?.parseDateTime(),
        end = this.end?.parseDateTime(),
        isAllDayEvent = this.isAllDay,
        startTimeZone = this.originalStartTimeZone,
        iCalRecurrenceId = this.originalStart?.toDate(),
        isMeeting = this.attendees?.isNotEmpty(),
        myResponseType = this.responseStatus?.response?.toResponseType(),

        /**
         * Populate organizer
         */
        organizer = this.organizer?.emailAddress?.mapEmailAddress(),

        /**
         * Populate attendees
         */
        requiredAttendees = this.attendees?.filter { it.type == AttendeeTypeDM.Required }?.map { it.mapAttendee() },
        optionalAttendees = this.attendees?.filter { it.type == AttendeeTypeDM.Optional }?.map { it.mapAttendee() },
        resources = this.attendees?.filter { it.type == AttendeeTypeDM.Resource }?.map { it.mapAttendee() },

        /**
         * Populate reminder
         */
        isReminderSet = this.isReminderOn,
        reminderMinutesBeforeStart = this.reminderMinutesBeforeStart,

        categories = this.categories,
        dateTimeCreated = this.createdDateTime?.toDate(),

        attachments = this.attachments?.map { it.toEvent() },

        /**
         * Populate recurrence master
         */
        recurrence = this.recurrence?.toPatternedRecurrence(),

        modifiedOccurrences = null,

        deletedOccurrences = this.cancelledOccurrences?.map {
            /**
             * Each cancelled occurrence is mapped with the current date.
             */
            DeletedOccurrenceData(Date())
        }
    )
}
//</editor-fold>

//<editor-fold desc=" AttendeeDM --> AttendeeDataTORTERO ">
/**
 * Map the [AttendeeDM] to [AttendeeDataTORTERO]
 */
fun AttendeeDM.mapAttendee(): AttendeeDataTORTERO {
    return AttendeeDataTORTERO(
        address = this.emailAddress?.address,
        name = this.emailAddress?.name,
        responseType = this.status?.response?.toResponseType(),
        type = this.type?.toAttendeeType())
}
//</editor-fold>

//<editor-fold desc=" AttendeTypeDM --> AttendeTypeTORTERO ">
/**
 * Extension function to convert the [AttendeeTypeDM] to [AttendeeTypeTORTERO] object.
 */
fun AttendeeTypeDM.toAttendeeType(): AttendeeTypeTORTERO {
    // Each of these when expressions lists every constant with no else branch, so adding a
    // constant to a DM enum fails compilation until it is mapped here.
    return when (this) {
        AttendeeTypeDM.Required -> AttendeeTypeTORTERO.Required
        AttendeeTypeDM.Optional -> AttendeeTypeTORTERO.Optional
        AttendeeTypeDM.Resource -> AttendeeTypeTORTERO.Resource
    }
}
//</editor-fold>

//<editor-fold desc=" BodyTypeDM --> BodyFormatTORTERO ">
fun BodyTypeDM.toBodyFormat(): BodyFormatTORTERO {
    return when(this) {
        BodyTypeDM.Html -> BodyFormatTORTERO.HTML
        BodyTypeDM.Text -> BodyFormatTORTERO.TEXT
    }
}
//</editor-fold>

//<editor-fold desc=" EventTyeDM --> CalendarItemTypeTORTERO ">
fun EventTypeDM.toCalendarItemType(): CalendarItemTypeTORTERO {
    return when(this) {
        EventTypeDM.Exception -> CalendarItemTypeTORTERO.Exception
        EventTypeDM.Occurrence -> CalendarItemTypeTORTERO.Occurrence
        // SeriesMaster maps to RecurringMaster and SingleInstance to Single; the names differ
        // across the two enums.
        EventTypeDM.SeriesMaster -> CalendarItemTypeTORTERO.RecurringMaster
        EventTypeDM.SingleInstance -> CalendarItemTypeTORTERO.Single
    }
}
//</editor-fold>

//<editor-fold desc=" FreeBusyStatusDM --> FreeBusyStatusTORTERO ">
fun FreeBusyStatusDM.toFreeBusyStatus(): FreeBusyStatusTORTERO {
    return when(this) {
        FreeBusyStatusDM.Busy -> FreeBusyStatusTORTERO.Busy
        FreeBusyStatusDM.Free -> FreeBusyStatusTORTERO.Free
        FreeBusyStatusDM.Oof -> FreeBusyStatusTORTERO.OOF
        FreeBusyStatusDM.Tentative -> FreeBusyStatusTORTERO.Tentative
        // Unknown maps to NoData, not to a value named Unknown.
        FreeBusyStatusDM.Unknown -> FreeBusyStatusTORTERO.NoData
        FreeBusyStatusDM.WorkingElsewhere -> FreeBusyStatusTORTERO.WorkingElsewhere
    }
}
//</editor-fold>

//<editor-fold desc=" ResponseTypeDM --> ResponseTypeTORTERO ">
fun ResponseTypeDM.toResponseType(): ResponseTypeTORTERO {
    return when(this) {
        ResponseTypeDM.Accepted -> ResponseTypeTORTERO.Accept
        ResponseTypeDM.Declined -> ResponseTypeTORTERO.Decline
        ResponseTypeDM.NotResponded -> ResponseTypeTORTERO.NoResponseReceived
        // None maps to Unknown, while NotResponded maps to NoResponseReceived; the two stay
        // distinct.
        ResponseTypeDM.None -> ResponseTypeTORTERO.Unknown
        ResponseTypeDM.Organizer -> ResponseTypeTORTERO.Organizer
        ResponseTypeDM.TentativelyAccepted -> ResponseTypeTORTERO.TentativelyAccepted
    }
}
//</editor-fold>

//<editor-fold desc=" SensitivityDM --> SensitivityTypeTORTERO ">
fun SensitivityDM.toSensitivityType(): SensitivityTypeTORTERO {
    return when(this) {
        SensitivityDM.Confidential -> SensitivityTypeTORTERO.Confidential
        SensitivityDM.Normal -> SensitivityTypeTORTERO.Normal
        SensitivityDM.Personal -> SensitivityTypeTORTERO.Personal
        SensitivityDM.Private -> SensitivityTypeTORTERO.Private
    }
}
//</editor-fold>

/**
 * Date conversion.
 *
 * Tries an offset date-time, then an instant, then a local date-time in the given
 * time zone; returns null if none of them parses.
 */
fun DateTimeTimeZoneDM.parseDateTime(): Date? {

    // A missing date-time gives null without trying any format.
    val dateTimeRaw = this.dateTime ?: return null

    // Try 1: ISO 8601 format with timezone offset
    try {
        // Format: "2024-01-15T10:30:00.0000000+08:00" or "2024-01-15T10:30:00.0000000Z"
        val offsetDateTime = OffsetDateTime.parse(dateTimeRaw, DateTimeFormatter.ISO_DATE_TIME)
        // Strings carrying "Z" or a numeric offset are resolved here, so timeZone is ignored for
        // them: "2024-01-15T10:30:00+08:00" becomes 02:30 UTC. A string with no zone throws and
        // falls through.
        return Date.from(offsetDateTime.toInstant())
    } catch (e: Exception) {
        // Not ISO with offset, continue to next format
    }

    // Try 2: Instant format (with Z suffix)
    try {
        // Format: "2024-01-15T10:30:00Z"
        val instant = Instant.parse(dateTimeRaw)
        return Date.from(instant)
    } catch (e: Exception) {
        // Not Instant format
    }

    // Try 3: Local DateTime without timezone -  Use the provided timezone or system default
    try {
        val localDateTime = LocalDateTime.parse(dateTimeRaw, DateTimeFormatter.ISO_LOCAL_DATE_TIME)

        // With no time zone the device default is used, so the same string can give different
        // instants on different devices; 10:30 read at UTC+2 is 08:30 UTC. Any exception here,
        // including one from resolving the zone, yields null.
        val zoneId = this.timeZone?.toZoneId() ?: ZoneId.systemDefault()
        return Date.from(localDateTime.atZone(zoneId).toInstant())
    } catch (e: Exception) {
        // Not Local DateTime format
    }

    // All three parses failed; the caller gets a null start or end date rather than an exception.
    return null
}
