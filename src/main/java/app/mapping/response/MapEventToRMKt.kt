/*
 * Converts Microsoft Graph SDK calendar objects into the app's response models. toFullEventRM
 * builds the complete EventRM and hands each nested object (body, times, recurrence, attendees,
 * organizer, online meeting) and each enum to the small extension mappers here. toEventRM builds
 * the smaller EventForMessage from a subset of the same fields, and toEventResult applies
 * toFullEventRM inside a repository result. Optional source fields are read through ?. so an
 * absent value stays null instead of failing. The functions keep no state and can be called in any
 * order.
 */
package app.mapping.response

import app.calendar.availability.Attendee
import app.calendar.availability.Attendee2
import model.BodyRM as Body
import app.calendar.availability.DateTimeTimeZoneRM
import app.calendar.availability.EventRM
import app.calendar.availability.FlaggedPair
import app.calendar.availability.OnlineMeetingInfoRM as OnlineMeetingInfo
import app.calendar.availability.Organizer2
import app.calendar.availability.PhoneRM as Phone
import app.calendar.availability.RecipientRM as Recipient
import app.calendar.availability.ResponseStatus
import app.mail.EventForMessageRM as EventForMessage
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import com.jalvidor.msgraph.repo.calendar.model.response.AttendeeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.BodyTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.DayOfWeekRM
import com.jalvidor.msgraph.repo.calendar.model.response.EventTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.ImportanceRM
import com.jalvidor.msgraph.repo.calendar.model.response.PhoneTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrencePatternTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrenceRangeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.ResponseTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.SensitivityRM
import com.jalvidor.msgraph.repo.calendar.model.response.WeekIndexRM
import com.microsoft.graph.models.AttendeeType
import com.microsoft.graph.models.BodyType
import com.microsoft.graph.models.DayOfWeek
import com.microsoft.graph.models.EventType
import com.microsoft.graph.models.Importance
import com.microsoft.graph.models.PhoneType
import com.microsoft.graph.models.RecurrencePatternType
import com.microsoft.graph.models.RecurrenceRangeType
import com.microsoft.graph.models.ResponseType
import com.microsoft.graph.models.Sensitivity
import com.microsoft.graph.models.WeekIndex
import graphutils.fromUrlSafeBase64
import graphutils.toJavaTimeZone
import com.microsoft.graph.models.Attendee as AttendeeEntry
import com.microsoft.graph.models.Event as AttendeeNtw
import com.microsoft.graph.models.DateTimeTimeZone as DateTimeNtw
import com.microsoft.graph.models.ItemBody as ItemBodyNtw
import com.microsoft.graph.models.OnlineMeetingInfo as OnlineMeetingNtw
import com.microsoft.graph.models.Recipient as OrganizerNtw
import com.microsoft.graph.models.Phone as PhoneNtw
import com.microsoft.graph.models.PatternedRecurrence as RecurrenceNtw
import com.microsoft.graph.models.RecurrencePattern as RecurrencePatternNtw
import com.microsoft.graph.models.RecurrenceRange as RecurrenceRangeNtw
import com.microsoft.graph.models.ResponseStatus as ResponseStatusNtw
import com.microsoft.kiota.serialization.KiotaJsonSerialization
import com.microsoft.kiota.serialization.UntypedArray
import com.microsoft.kiota.serialization.UntypedString

/**
 * Builds the reduced event used with mail messages by copying only identity, timing, location,
 * organizer, type, recurrence and attendee fields; body, reminders and online-meeting data are not
 * set here. id and seriesMasterId go through fromUrlSafeBase64, while iCalUId is copied as is.
 * Attendees are mapped in list order, and a null attendee list stays null rather than becoming
 * empty.
 */
fun AttendeeNtw.toEventRM(): EventForMessage{
    return EventForMessage(
        id = id?.fromUrlSafeBase64(),
        iCalUId = iCalUId,
        seriesMasterId = seriesMasterId?.fromUrlSafeBase64(),
        subject = subject,
        start = start?.toDateTimeZoneRM(),
        end = end?.toDateTimeZoneRM(),
        location = location?.mapLocation(),
        isAllDay = isAllDay,
        responseRequested = responseRequested,
        organizer = organizer?.toOrganizerRM(),
        type = type?.toEventTypeRM(),
        recurrence = recurrence?.toRecurrenceRM(),
        originalStart = originalStart,
        attendees = attendees?.map { it.toAttendeeRM() },
    )
}

/**
 * There is no else branch, so this when expression compiles only while its cases cover every
 * AttendeeType constant. The same holds for the other enum mappers below, unlike the free/busy
 * mapper with its Unknown fallback.
 */
fun AttendeeType.toAttendeeTypeRM() = when (this) {
    AttendeeType.Required -> AttendeeTypeRM.Required
    AttendeeType.Optional -> AttendeeTypeRM.Optional
    AttendeeType.Resource -> AttendeeTypeRM.Resource

}

fun BodyType.toBodyTypeRM() = when (this) {
    BodyType.Text -> BodyTypeRM.Text
    BodyType.Html -> BodyTypeRM.Html
}

fun DayOfWeek.toDayOfWeekRM() = when (this) {
    DayOfWeek.Sunday -> DayOfWeekRM.Sunday
    DayOfWeek.Monday -> DayOfWeekRM.Monday
    DayOfWeek.Tuesday -> DayOfWeekRM.Tuesday
    DayOfWeek.Wednesday -> DayOfWeekRM.Wednesday
    DayOfWeek.Thursday -> DayOfWeekRM.Thursday
    DayOfWeek.Friday -> DayOfWeekRM.Friday
    DayOfWeek.Saturday -> DayOfWeekRM.Saturday
}

fun EventType.toEventTypeRM() = when (this) {
    EventType.SingleInstance -> EventTypeRM.SingleInstance
    EventType.Occurrence -> EventTypeRM.Occurrence
    EventType.Exception -> EventTypeRM.Exception
    EventType.SeriesMaster -> EventTypeRM.SeriesMaster
}

fun Importance.toImportanceRM() = when (this) {
    Importance.Low -> ImportanceRM.Low
    Importance.Normal -> ImportanceRM.Normal
    Importance.High -> ImportanceRM.High
}

fun PhoneType.toPhoneTypeRM() = when (this) {
    PhoneType.Home -> PhoneTypeRM.Home
    PhoneType.Business -> PhoneTypeRM.Business
    PhoneType.Mobile -> PhoneTypeRM.Mobile
    PhoneType.Other -> PhoneTypeRM.Other
    PhoneType.Assistant -> PhoneTypeRM.Assistant
    PhoneType.HomeFax -> PhoneTypeRM.HomeFax
    PhoneType.BusinessFax -> PhoneTypeRM.BusinessFax
    PhoneType.OtherFax -> PhoneTypeRM.OtherFax
    PhoneType.Pager -> PhoneTypeRM.Pager
    PhoneType.Radio -> PhoneTypeRM.Radio
}

fun RecurrencePatternType.toRecurrencePatternTypeRM() = when (this) {
    RecurrencePatternType.Daily -> RecurrencePatternTypeRM.Daily
    RecurrencePatternType.Weekly -> RecurrencePatternTypeRM.Weekly
    RecurrencePatternType.AbsoluteMonthly -> RecurrencePatternTypeRM.AbsoluteMonthly
    RecurrencePatternType.RelativeMonthly -> RecurrencePatternTypeRM.RelativeMonthly
    RecurrencePatternType.AbsoluteYearly -> RecurrencePatternTypeRM.AbsoluteYearly
    RecurrencePatternType.RelativeYearly -> RecurrencePatternTypeRM.RelativeYearly
}

fun RecurrenceRangeType.toRecurrenceRangeTypeRM() = when (this) {
    RecurrenceRangeType.EndDate -> RecurrenceRangeTypeRM.EndDate
    RecurrenceRangeType.NoEnd -> RecurrenceRangeTypeRM.NoEnd
    RecurrenceRangeType.Numbered -> RecurrenceRangeTypeRM.Numbered
}

fun ResponseType.toResponseTypeRM() = when (this) {
    ResponseType.None -> ResponseTypeRM.None
    ResponseType.Organizer -> ResponseTypeRM.Organizer
    ResponseType.TentativelyAccepted -> ResponseTypeRM.TentativelyAccepted
    ResponseType.Accepted -> ResponseTypeRM.Accepted
    ResponseType.Declined -> ResponseTypeRM.Declined
    ResponseType.NotResponded -> ResponseTypeRM.NotResponded
}

fun Sensitivity.toSensitivityRM() = when (this) {
    Sensitivity.Normal -> SensitivityRM.Normal
    Sensitivity.Personal -> SensitivityRM.Personal
    Sensitivity.Private -> SensitivityRM.Private
    Sensitivity.Confidential -> SensitivityRM.Confidential
}

fun WeekIndex.toWeekIndexRM() = when (this) {
    WeekIndex.First -> WeekIndexRM.First
    WeekIndex.Second -> WeekIndexRM.Second
    WeekIndex.Third -> WeekIndexRM.Third
    WeekIndex.Fourth -> WeekIndexRM.Fourth
    WeekIndex.Last -> WeekIndexRM.Last
}

/**
 * Each part of the attendee is converted only when present, so a missing email, type, proposed
 * time or status gives a null field. The attendee's proposed new time becomes dateRange.
 */
fun AttendeeEntry.toAttendeeRM() = Attendee(
    emailAddress = emailAddress?.toEmailAddressRM(),
    type = type?.toAttendeeTypeRM(),
    dateRange = proposedNewTime?.toDateRange(),
    status = status?.toResponseStatusRM()
)

/**
 * Content is copied unchanged whether it is HTML or text; only the content type enum is
 * translated.
 */
fun ItemBodyNtw.toItemBodyRM() = Body(
    content = content,
    contentType = contentType?.toBodyTypeRM()
)

/**
 * dateTime stays the string the SDK returned and is not parsed. timeZone goes to toJavaTimeZone
 * directly, without the ?. guard used elsewhere, so that helper's handling of a null name decides
 * the result; the same call handles the original start/end and recurrence time zones.
 */
fun DateTimeNtw.toDateTimeZoneRM() = DateTimeTimeZoneRM(
    dateTime = dateTime,
    timeZone = toJavaTimeZone(timeZone)
)

/**
 * Maps every event field the app keeps, one-to-one where the types match and through the mappers
 * in this file otherwise; categories, timestamps and links are copied as is. For
 * cancelledOccurrences only elements that are untyped strings are kept: mapNotNull drops any other
 * element, and a missing or non-array value gives null. removedType comes from mapRemoved.
 */
fun AttendeeNtw.toFullEventRM(): EventRM {
    // Debug output for events that carry an occurrence id
    if(fieldDeserializers.containsKey("occurrenceId")) {
        println("testlog Event contains occurrenceId: ${additionalData["occurrenceId"]}")
    }

    // exceptionOccurrences are converted with this same function, so each exception becomes a full
    // EventRM, nested as deeply as the response nests them. Lists that are absent stay null rather
    // than becoming empty. The SDK's Event does not model cancelledOccurrences/exceptionOccurrences:
    // its JSON parse node keeps them in additionalData as untyped arrays.
    return EventRM(
        id = id?.fromUrlSafeBase64(),
        seriesMasterId = seriesMasterId?.fromUrlSafeBase64(),
        iCalUId = iCalUId,
        subject = subject,
        createdDateTime = createdDateTime,
        lastModifiedDateTime = lastModifiedDateTime,
        changeKey = changeKey,
        categories = categories,
        transactionId = transactionId,
        originalStart = originalStart,
        originalStartTimeZone = toJavaTimeZone(originalStartTimeZone),
        originalEndTimeZone = toJavaTimeZone(originalEndTimeZone),
        reminderMinutesBeforeStart = reminderMinutesBeforeStart,
        isReminderOn = isReminderOn,
        hasAttachments = hasAttachments,
        body = body?.toItemBodyRM(),
        bodyPreview = bodyPreview,
        importance = importance?.toImportanceRM(),
        sensitivity = sensitivity?.toSensitivityRM(),
        isAllDay = isAllDay,
        isCancelled = isCancelled,
        isOrganizer = isOrganizer,
        responseRequested = responseRequested,
        showAs = showAs?.toFreeBusyStatusRM(),
        type = type?.toEventTypeRM(),
        webLink = webLink,
        isDraft = isDraft,
        cancelledOccurrences = (additionalData["cancelledOccurrences"] as? UntypedArray)?.value
            ?.mapNotNull { (it as? UntypedString)?.value },
        exceptionOccurrences = (additionalData["exceptionOccurrences"] as? UntypedArray)?.value?.map {
            // The element is an untyped JSON node, so it is written back to a JSON string and
            // parsed again with the Event factory to get a typed Event before the recursive call.
            // Nothing here catches an exception from that round trip, so any such exception
            // propagates to the caller.
            KiotaJsonSerialization.deserialize(KiotaJsonSerialization.serializeAsString(it),
                AttendeeNtw::createFromDiscriminatorValue).toFullEventRM()
        },
        hideAttendees = hideAttendees,
        responseStatus = responseStatus?.toResponseStatusRM(),
        start = start?.toDateTimeZoneRM(),
        end = end?.toDateTimeZoneRM(),
        location = location?.mapLocation(),
        locations = locations?.map { it.mapLocation() },
        recurrence = recurrence?.toRecurrenceRM(),
        attendees = attendees?.map { it.toAttendeeRM() },
        allowNewTimeProposals = allowNewTimeProposals,
        organizer = organizer?.toOrganizerRM(),
        isOnlineMeeting = isOnlineMeeting,
        onlineMeeting = onlineMeeting?.toContactRM(),
        onlineMeetingUrl = onlineMeetingUrl,
        onlineMeetingProvider = onlineMeetingProvider?.map(),
        attachments = attachments?.map { it.toBaseItemRM() },
        removedType = mapRemoved(),
    )
}

/**
 * Copies the dial-in details field by field and maps each phone entry's type through
 * toPhoneTypeRM; quick dial, toll and toll-free numbers pass through unchanged.
 */
fun OnlineMeetingNtw.toContactRM() = OnlineMeetingInfo(
    conferenceId = conferenceId,
    joinUrl = joinUrl,
    phones = phones?.map { it.toPhoneRM() },
    quickDial = quickDial,
    tollFreeNumbers = tollFreeNumbers,
    tollNumber = tollNumber
)

fun PhoneNtw.toPhoneRM() = Phone(
    number = number,
    type = type?.toPhoneTypeRM()
)

/**
 * The pattern becomes primary and the range becomes secondary. Either side is null when the SDK
 * object lacks it, independently of the other.
 */
fun RecurrenceNtw.toRecurrenceRM() = FlaggedPair(
    primary = pattern?.toRecurrencePatternRM(),
    secondary = range?.toRecurrenceRangeRM()
)

fun OrganizerNtw.toOrganizerRM() = Recipient(
    emailAddress = emailAddress?.toEmailAddressRM()
)

/**
 * Copies the pattern fields into Attendee2. For example, a weekly pattern with interval 2 and
 * daysOfWeek [Monday, Thursday] becomes interval 2, daysOfWeek [DayOfWeekRM.Monday,
 * DayOfWeekRM.Thursday] and type RecurrencePatternTypeRM.Weekly; month and dayOfMonth are copied
 * as given.
 */
fun RecurrencePatternNtw.toRecurrencePatternRM() = Attendee2(
    interval = interval,
    daysOfWeek = daysOfWeek?.map { it.toDayOfWeekRM() },
    firstDayOfWeek = firstDayOfWeek?.toDayOfWeekRM(),
    index = index?.toWeekIndexRM(),
    month = month,
    dayOfMonth = dayOfMonth,
    type = type?.toRecurrencePatternTypeRM()
)

/**
 * Copies the range fields into Organizer2; numberOfOccurrences, endDate and startDate pass through
 * unchanged, and recurrenceTimeZone goes through toJavaTimeZone like the other zone names.
 */
fun RecurrenceRangeNtw.toRecurrenceRangeRM() = Organizer2(
    numberOfOccurrences = numberOfOccurrences,
    endDate = endDate,
    startDate = startDate,
    recurrenceTimeZone = toJavaTimeZone(recurrenceTimeZone),
    type = type?.toRecurrenceRangeTypeRM()
)

/**
 * Only the response kind is translated; the response time is kept as given.
 */
fun ResponseStatusNtw.toResponseStatusRM() = ResponseStatus(
    response = response?.toResponseTypeRM(),
    time = time
)

/**
 * Only a successful result carries an event, which goes through toFullEventRM. A RepoResult is
 * returned as the same object, cast to the event result type. Because the when is used as an
 * expression, it must be exhaustive, so these two branches cover every subtype of BaseRepoResult.
 */
fun BaseRepoResult<AttendeeNtw>.toEventResult(): BaseRepoResult<EventRM> = when (this) {
    is SuccessRepoResult -> SuccessRepoResult(result.toFullEventRM())
    is RepoResult -> this as BaseRepoResult<EventRM>
}
