/*
 * Converts calendar event responses from the repository and availability models into domain
 * models, with mapEvent as the entry point. It copies scalar fields as they are and hands each
 * nested object to a small mapper. Those mappers call further ones, for example recurrence through
 * pattern and range down to the day-of-week and week-index enums. Every nullable nested value goes
 * through a safe call, so null stays null, and lists are mapped element by element. The mappers
 * hold no state, so they can be called in any order.
 */
package app.calendar.mapping

import com.jalvidor.msgraph.domain.calendar.model.response.AttendeeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.DayOfWeekDM
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.ImportanceDM
import com.jalvidor.msgraph.domain.calendar.model.response.PhoneTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrencePatternTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrenceRangeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.RemovedDM
import com.jalvidor.msgraph.domain.calendar.model.response.ResponseTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.SensitivityDM
import com.jalvidor.msgraph.domain.calendar.model.response.WeekIndexDM
import com.jalvidor.msgraph.repo.calendar.model.response.AttendeeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.BodyTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.DayOfWeekRM
import com.jalvidor.msgraph.repo.calendar.model.response.EventTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.ImportanceRM
import com.jalvidor.msgraph.repo.calendar.model.response.PhoneTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrencePatternTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrenceRangeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RemovedRM
import com.jalvidor.msgraph.repo.calendar.model.response.ResponseTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.SensitivityRM
import com.jalvidor.msgraph.repo.calendar.model.response.WeekIndexRM
import app.calendar.model.AttendeeDM
import app.calendar.model.Body
import app.calendar.model.DateTimeTimeZoneDM
import app.calendar.model.EventDM
import app.calendar.model.MeetingTimeSlotDM
import app.calendar.model.OnlineMeetingInfoDM
import app.calendar.model.PhoneDM
import app.calendar.model.RecipientDM
import app.calendar.model.RecurrenceRangeDM
import app.calendar.model.ResponseStatusDM
import app.calendar.model.DateTimeStart as RecurrencePatternDM
import app.calendar.model.TimeSlotDM
import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import com.jalvidor.msgraph.domain.calendar.model.response.OnlineMeetingProviderTypeDM
import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import com.jalvidor.msgraph.repo.calendar.model.response.OnlineMeetingProviderTypeRM
import msgraph.mapping.mapAttachment
import app.calendar.availability.Attendee as AttendeeRM
import app.calendar.availability.Attendee2
import model.BodyRM
import app.calendar.availability.DateTimeTimeZoneRM
import app.calendar.availability.EventRM
import app.calendar.availability.FlaggedPair
import app.calendar.availability.OnlineMeetingInfoRM as OnlineMeetingInfo
import app.calendar.availability.PhoneRM as Phone
import app.calendar.availability.RecipientRM as Recipient
import app.calendar.availability.ResponseStatus
import app.calendar.availability.DateRange
import app.calendar.availability.Organizer2

/**
 * Like every enum mapper here, this when is an expression with no else branch. It compiles only
 * while it lists every RM case, so a case added on the RM side must be mapped here too.
 */
internal fun AttendeeTypeRM.mapAttendeeType() =
    when(this) {
        AttendeeTypeRM.Required -> AttendeeTypeDM.Required
        AttendeeTypeRM.Optional -> AttendeeTypeDM.Optional
        AttendeeTypeRM.Resource -> AttendeeTypeDM.Resource
    }

/**
 * Called from mapBody for the content type. The body content itself is handled there, not here.
 */
internal fun BodyTypeRM.mapBodyType() =
    when(this) {
        BodyTypeRM.Text -> BodyTypeDM.Text
        BodyTypeRM.Html -> BodyTypeDM.Html
    }

/**
 * Days map by name, not by position, so Sunday stays Sunday even if the two types order their
 * cases differently. Used for both daysOfWeek and firstDayOfWeek in mapRecurrencePattern.
 */
internal fun DayOfWeekRM.mapDayOfWeek() =
    when (this) {
        DayOfWeekRM.Sunday -> DayOfWeekDM.Sunday
        DayOfWeekRM.Monday -> DayOfWeekDM.Monday
        DayOfWeekRM.Tuesday -> DayOfWeekDM.Tuesday
        DayOfWeekRM.Wednesday -> DayOfWeekDM.Wednesday
        DayOfWeekRM.Thursday -> DayOfWeekDM.Thursday
        DayOfWeekRM.Friday -> DayOfWeekDM.Friday
        DayOfWeekRM.Saturday -> DayOfWeekDM.Saturday
    }

/**
 * Called from mapEvent for the event's type field. A null type never reaches here because of the
 * safe call there.
 */
internal fun EventTypeRM.mapEventType() =
    when(this) {
        EventTypeRM.SingleInstance -> EventTypeDM.SingleInstance
        EventTypeRM.Occurrence -> EventTypeDM.Occurrence
        EventTypeRM.Exception -> EventTypeDM.Exception
        EventTypeRM.SeriesMaster -> EventTypeDM.SeriesMaster
    }

/**
 * Called from mapEvent for importance; each level maps to the domain case of the same name.
 */
internal fun ImportanceRM.mapImportance() =
    when(this) {
        ImportanceRM.Low -> ImportanceDM.Low
        ImportanceRM.Normal -> ImportanceDM.Normal
        ImportanceRM.High -> ImportanceDM.High
    }

/**
 * Called from mapPhone, so a phone with a null type skips this and keeps a null type.
 */
internal fun PhoneTypeRM.mapPhoneType() =
    when (this) {
        PhoneTypeRM.Home -> PhoneTypeDM.Home
        PhoneTypeRM.Business -> PhoneTypeDM.Business
        PhoneTypeRM.Mobile -> PhoneTypeDM.Mobile
        PhoneTypeRM.Other -> PhoneTypeDM.Other
        PhoneTypeRM.Assistant -> PhoneTypeDM.Assistant
        PhoneTypeRM.HomeFax -> PhoneTypeDM.HomeFax
        PhoneTypeRM.BusinessFax -> PhoneTypeDM.BusinessFax
        PhoneTypeRM.OtherFax -> PhoneTypeDM.OtherFax
        PhoneTypeRM.Pager -> PhoneTypeDM.Pager
        PhoneTypeRM.Radio -> PhoneTypeDM.Radio
    }

/**
 * Declares its return type explicitly, but the when must still cover every pattern case. Called
 * from mapRecurrencePattern for the pattern's type field.
 */
internal fun RecurrencePatternTypeRM.mapRecurrencePatternType(): RecurrencePatternTypeDM =
    when(this) {
        RecurrencePatternTypeRM.Daily -> RecurrencePatternTypeDM.Daily
        RecurrencePatternTypeRM.Weekly -> RecurrencePatternTypeDM.Weekly
        RecurrencePatternTypeRM.AbsoluteMonthly -> RecurrencePatternTypeDM.AbsoluteMonthly
        RecurrencePatternTypeRM.RelativeMonthly -> RecurrencePatternTypeDM.RelativeMonthly
        RecurrencePatternTypeRM.AbsoluteYearly -> RecurrencePatternTypeDM.AbsoluteYearly
        RecurrencePatternTypeRM.RelativeYearly -> RecurrencePatternTypeDM.RelativeYearly
    }

/**
 * Called from mapRecurrenceRange for the range's type; the dates and occurrence count are copied
 * there without conversion.
 */
internal fun RecurrenceRangeTypeRM.mapRecurrenceRangeType() =
    when(this) {
        RecurrenceRangeTypeRM.EndDate -> RecurrenceRangeTypeDM.EndDate
        RecurrenceRangeTypeRM.NoEnd -> RecurrenceRangeTypeDM.NoEnd
        RecurrenceRangeTypeRM.Numbered -> RecurrenceRangeTypeDM.Numbered
    }

/**
 * Called from mapEvent for removedType.
 */
internal fun RemovedRM.mapRemoved() =
    when(this) {
        RemovedRM.Deleted -> RemovedDM.Deleted
        RemovedRM.Changed -> RemovedDM.Changed
    }

/**
 * Shared through mapResponseStatus by attendees and by the event's own response status.
 */
internal fun ResponseTypeRM.mapResponseType() =
    when(this) {
        ResponseTypeRM.None -> ResponseTypeDM.None
        ResponseTypeRM.Organizer -> ResponseTypeDM.Organizer
        ResponseTypeRM.TentativelyAccepted -> ResponseTypeDM.TentativelyAccepted
        ResponseTypeRM.Accepted -> ResponseTypeDM.Accepted
        ResponseTypeRM.Declined -> ResponseTypeDM.Declined
        ResponseTypeRM.NotResponded -> ResponseTypeDM.NotResponded
    }

/**
 * Called from mapEvent for sensitivity; each level maps to the case of the same name.
 */
internal fun SensitivityRM.mapSensitivity() =
    when(this) {
        SensitivityRM.Normal -> SensitivityDM.Normal
        SensitivityRM.Personal -> SensitivityDM.Personal
        SensitivityRM.Private -> SensitivityDM.Private
        SensitivityRM.Confidential -> SensitivityDM.Confidential
    }

/**
 * Called from mapRecurrencePattern, where the source field is named index and the result lands in
 * weekIndex.
 */
internal fun WeekIndexRM.mapWeekIndex() =
    when(this) {
        WeekIndexRM.First -> WeekIndexDM.First
        WeekIndexRM.Second -> WeekIndexDM.Second
        WeekIndexRM.Third -> WeekIndexDM.Third
        WeekIndexRM.Fourth -> WeekIndexDM.Fourth
        WeekIndexRM.Last -> WeekIndexDM.Last
    }

/**
 * Each part is optional, so a null email, type, time range or status stays null. The time range
 * goes through mapTimeSlot, and the status goes through the same mapResponseStatus used for the
 * event.
 */
internal fun AttendeeRM.mapAttendee() =
    AttendeeDM(
        emailAddress?.mapTimeZone(),
        type?.mapAttendeeType(),
        dateRange?.mapTimeSlot(),
        status?.mapResponseStatus())

/**
 * Content is passed through as is, so an Html body keeps its markup, and a null content type stays
 * null.
 */
internal fun BodyRM.mapBody() =
    Body(content, contentType?.mapBodyType())

/**
 * Both values are copied without parsing or zone conversion.
 */
internal fun DateTimeTimeZoneRM.mapDateTimeTimeZone() =
    DateTimeTimeZoneDM(dateTime, timeZone)

/**
 * Named arguments tie each value to its parameter, so reordering EventDM's parameters cannot swap
 * two fields here. Scalar values, including originalStart and the categories and
 * cancelledOccurrences lists, pass through unchanged. Each nested object and each list element
 * goes through its own mapper, and null stays null at every level. An empty attendees list
 * therefore becomes an empty list, while a missing one stays null. The single location and the
 * locations list share one mapper.
 */
internal fun EventRM.mapEvent() =
    EventDM(id = id,
            seriesMasterId = seriesMasterId,
            iCalUId = iCalUId,
            subject = subject,
            createdDateTime = createdDateTime,
            lastModifiedDateTime = lastModifiedDateTime,
            changeKey = changeKey,
            categories = categories,
            transactionId = transactionId,
            originalStart = originalStart,
            originalStartTimeZone = originalStartTimeZone,
            originalEndTimeZone = originalEndTimeZone,
            reminderMinutesBeforeStart = reminderMinutesBeforeStart,
            isReminderOn = isReminderOn,
            hasAttachments = hasAttachments,
            body = body?.mapBody(),
            bodyPreview = bodyPreview,
            importance = importance?.mapImportance(),
            sensitivity = sensitivity?.mapSensitivity(),
            isAllDay = isAllDay,
            isCancelled = isCancelled,
            isOrganizer = isOrganizer,
            responseRequested = responseRequested,
            showAs = showAs?.toFreeBusyStatusDM(),
            type = type?.mapEventType(),
            webLink = webLink,
            allowNewTimeProposals = allowNewTimeProposals,
            cancelledOccurrences = cancelledOccurrences,
            isDraft = isDraft,
            responseStatus = responseStatus?.mapResponseStatus(),
            start = start?.mapDateTimeTimeZone(),
            end = end?.mapDateTimeTimeZone(),
            location = location?.mapEventAttendee(),
            locations = locations?.map { it.mapEventAttendee() },
            recurrence = recurrence?.mapLocation(),
            attendees = attendees?.map { it.mapAttendee() },
            hideAttendees = hideAttendees,
            organizer = organizer?.mapOrganizer(),
            isOnlineMeeting = isOnlineMeeting,
            onlineMeeting = onlineMeeting?.mapContact(),
            onlineMeetingUrl = onlineMeetingUrl,
            onlineMeetingProvider = onlineMeetingProvider?.mapOnlineMeetingProvider(),
            attachments = attachments?.map { it.mapAttachment() },
            removedType = removedType?.mapRemoved())

/**
 * Each phone is mapped one by one, while quickDial, tollFreeNumbers and tollNumber are copied
 * unchanged. A null phones list stays null.
 */
internal fun OnlineMeetingInfo.mapContact() =
        OnlineMeetingInfoDM(conferenceId,
                joinUrl,
                phones?.map { it.mapPhone() },
                quickDial,
                tollFreeNumbers,
                tollNumber)

/**
 * Builds a MeetingTimeSlotDM from a FlaggedPair: primary becomes the recurrence pattern, secondary
 * becomes the recurrence range, and flag is copied. mapEvent uses it for the event's recurrence.
 * Either side may be null independently of the other.
 */
internal fun FlaggedPair.mapLocation() =
    MeetingTimeSlotDM(
        primary?.mapRecurrencePattern(),
        secondary?.mapRecurrenceRange(),
        flag
    )

/**
 * A phone with a null type keeps its number and gets a null type.
 */
internal fun Phone.mapPhone() =
        PhoneDM(number, type?.mapPhoneType())

/**
 * Wraps only the email address, converted by the same mapTimeZone call used for attendees;
 * mapEvent uses it for the organizer.
 */
internal fun Recipient.mapOrganizer() =
    RecipientDM(emailAddress?.mapTimeZone())

/**
 * Builds the pattern through the RecurrencePatternDM alias. Each entry in daysOfWeek is mapped in
 * order, so a pattern on Monday and Wednesday becomes Monday, Wednesday in the same order. The
 * source index field lands in weekIndex. dayOfMonth, interval and month are copied unchanged with
 * no range checks.
 */
internal fun Attendee2.mapRecurrencePattern() =
    RecurrencePatternDM(dayOfMonth = dayOfMonth,
            daysOfWeek = daysOfWeek?.map { it.mapDayOfWeek() },
            firstDayOfWeek = firstDayOfWeek?.mapDayOfWeek(),
            weekIndex = index?.mapWeekIndex(),
            interval = interval,
            month = month,
            patternType = type?.mapRecurrencePatternType())

/**
 * startDate, endDate, numberOfOccurrences and recurrenceTimeZone are passed by position and copied
 * unchanged, so RecurrenceRangeDM's parameters must follow the same order. Only the range type is
 * converted.
 */
internal fun Organizer2.mapRecurrenceRange() =
    RecurrenceRangeDM(startDate,
            endDate,
            numberOfOccurrences,
            recurrenceTimeZone,
            type?.mapRecurrenceRangeType())

/**
 * Converts the response kind and copies its time unchanged. A null response gives a null kind, but
 * the time is still kept.
 */
internal fun ResponseStatus.mapResponseStatus() =
    ResponseStatusDM(response?.mapResponseType(),
            time)

/** A proposed time slot: start, end and the zone they were read in, as they are. */
internal fun DateRange.mapTimeSlot() = TimeSlotDM(start, end, timeZone)

/**
 * Serves the event's showAs field and, in the suggestion mapping, each attendee's availability.
 */
internal fun FreeBusyStatusRM.toFreeBusyStatusDM() =
    when(this) {
        FreeBusyStatusRM.Unknown -> FreeBusyStatusDM.Unknown
        FreeBusyStatusRM.Free -> FreeBusyStatusDM.Free
        FreeBusyStatusRM.Tentative -> FreeBusyStatusDM.Tentative
        FreeBusyStatusRM.Busy -> FreeBusyStatusDM.Busy
        FreeBusyStatusRM.Oof -> FreeBusyStatusDM.Oof
        FreeBusyStatusRM.WorkingElsewhere -> FreeBusyStatusDM.WorkingElsewhere
    }

/**
 * Called from mapEvent for onlineMeetingProvider. Unknown maps to Unknown rather than null, so a
 * null provider on the domain side means only that the source field was null.
 */
internal fun OnlineMeetingProviderTypeRM.mapOnlineMeetingProvider() =
    when(this) {
        OnlineMeetingProviderTypeRM.Unknown -> OnlineMeetingProviderTypeDM.Unknown
        OnlineMeetingProviderTypeRM.SkypeForBusiness -> OnlineMeetingProviderTypeDM.SkypeForBusiness
        OnlineMeetingProviderTypeRM.SkypeForConsumer -> OnlineMeetingProviderTypeDM.SkypeForConsumer
        OnlineMeetingProviderTypeRM.TeamsForBusiness -> OnlineMeetingProviderTypeDM.TeamsForBusiness
    }
