/*
 * Turns the domain calendar event and its nested parts into the repository shapes that the create
 * and update request mappers send on. toEventRM is the entry point: it copies scalar fields and
 * hands body, start, end, locations, recurrence and attendees to the helper functions. Each helper
 * maps one nested type and relies on the enum converters at the bottom. Nulls are checked at every
 * level, so a missing nested value yields null rather than a default object. The enum converters
 * match constants by name and have no else branch.
 */
package msgraph.calendar.mapping

import com.jalvidor.msgraph.domain.calendar.model.response.AttendeeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.DayOfWeekDM
import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrencePatternTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.RecurrenceRangeTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.SensitivityDM
import com.jalvidor.msgraph.domain.calendar.model.response.WeekIndexDM
import com.jalvidor.msgraph.repo.calendar.model.response.AttendeeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.BodyTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.DayOfWeekRM
import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrencePatternTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrenceRangeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.SensitivityRM
import com.jalvidor.msgraph.repo.calendar.model.response.WeekIndexRM
import app.calendar.model.AttendeeDM
import app.calendar.model.Body
import app.calendar.model.DateTimeStart
import app.calendar.model.DateTimeTimeZoneDM
import app.calendar.model.EmailAddressDM
import app.calendar.model.EventDM
import app.calendar.model.LocationDM
import app.calendar.model.MeetingTimeSlotDM
import app.calendar.model.RecurrenceRangeDM
import app.calendar.availability.Attendee2
import app.calendar.availability.Attendee as AttendeeRM
import app.calendar.availability.DateTimeTimeZoneRM
import app.calendar.availability.EmailAddressRM
import app.calendar.availability.EventRM
import app.calendar.availability.FlaggedPair
import model.BodyRM as ItemBody
import app.calendar.availability.LocationRM
import app.calendar.availability.Organizer2

/**
 * Copies the domain event field by field. Null nested values stay null, and the rest go through
 * the helpers below. importance, type, onlineMeetingProvider, organizer, onlineMeeting,
 * exceptionOccurrences and responseStatus are always null in the result.
 */
fun EventDM.toEventRM(): EventRM {
    val id = this.id
    val seriesMasterId = this.seriesMasterId
    val iCalUid = this.iCalUId
    val subjectValue2 = this.subject
    val createdDateTimeValue = this.createdDateTime
    val lastModifiedDateTimeValue = this.lastModifiedDateTime
    val changeKeyValue = this.changeKey
    val categoriesValue2 = this.categories
    val transactionIdValue = this.transactionId
    val originalStartValue = this.originalStart
    // originalStart and the original time zones are copied as they are; only start and end below
    // are rebuilt as DateTimeTimeZoneRM.
    val originalStartTimeZoneValue = this.originalStartTimeZone
    val originalEndTimeZoneValue = this.originalEndTimeZone
    // The reminder offset is copied unchanged, with no range check at this level.
    val reminderMinutesBeforeStartValue = this.reminderMinutesBeforeStart
    val isReminderOnValue = this.isReminderOn
    val hasAttachmentsValue = this.hasAttachments
    val bodyTmp = this.body
    // toItemBody reads content and content type through the Body accessors, and it converts the
    // content type only when one is present.
    val body = if (bodyTmp == null) null else toItemBody(bodyTmp)
    val bodyPreviewValue = this.bodyPreview
    val sensitivityTmp = this.sensitivity
    // Enum fields go through their converters only when set, because those converters are declared
    // on non-null receivers.
    val sensitivity = if (sensitivityTmp == null) null else sensitivityTmp.toSensitivityRM()
    val isAllDayValue = this.isAllDay
    val isCancelledValue = this.isCancelled
    val isOrganizerValue = this.isOrganizer
    val responseRequestedValue = this.responseRequested
    val showAsTmp = this.showAs
    val showAs = if (showAsTmp == null) null else showAsTmp.toFreeBusyStatusRM()
    val webLinkValue = this.webLink
    val isAllowNewTimeProposalsValue = this.allowNewTimeProposals
    val cancelledOccurrencesValue = this.cancelledOccurrences
    val isDraftValue = this.isDraft
    val startTmp = this.start
    // start and end keep their dateTime and timeZone values as given; nothing here shifts a time
    // into another zone.
    val start = if (startTmp == null) null else toDateTimeTimeZone(startTmp)
    val endTmp = this.end
    val end = if (endTmp == null) null else toDateTimeTimeZone(endTmp)
    val locationTmp = this.location
    val location = if (locationTmp == null) null else toLocationRM(locationTmp)
    val locationsTmp = this.locations
    // A null list stays null and an empty list stays empty. Otherwise each location maps in order
    // through toLocationRM, which drops address and coordinates.
    val locations =
        if (locationsTmp == null) null else locationsTmp.map { toLocationRM(it) }
    val recurrenceTmp = this.recurrence
    // The recurrence becomes a FlaggedPair that holds the converted pattern and range; see
    // toRecurrence.
    val recurrence = if (recurrenceTmp == null) null else toRecurrence(recurrenceTmp)
    val attendeesTmp = this.attendees
    // Attendees keep their order, and toAttendee sets status and dateRange to null for each one.
    val attendees = if (attendeesTmp == null) null else attendeesTmp.map { toAttendee(it) }
    val hideAttendeesValue = this.hideAttendees
    val isOnlineMeetingValue = this.isOnlineMeeting
    val onlineMeetingUrlValue = this.onlineMeetingUrl
    // Named arguments keep each value on the right parameter even if EventRM's constructor order
    // changes; fields that EventDM does not supply are set to null here.
    return EventRM(
        id = id,
        seriesMasterId = seriesMasterId,
        iCalUId = iCalUid,
        subject = subjectValue2,
        createdDateTime = createdDateTimeValue,
        lastModifiedDateTime = lastModifiedDateTimeValue,
        changeKey = changeKeyValue,
        categories = categoriesValue2,
        transactionId = transactionIdValue,
        originalStart = originalStartValue,
        originalStartTimeZone = originalStartTimeZoneValue,
        originalEndTimeZone = originalEndTimeZoneValue,
        reminderMinutesBeforeStart = reminderMinutesBeforeStartValue,
        isReminderOn = isReminderOnValue,
        hasAttachments = hasAttachmentsValue,
        body = body,
        bodyPreview = bodyPreviewValue,
        importance = null,
        sensitivity = sensitivity,
        isAllDay = isAllDayValue,
        isCancelled = isCancelledValue,
        isOrganizer = isOrganizerValue,
        responseRequested = responseRequestedValue,
        showAs = showAs,
        type = null,
        webLink = webLinkValue,
        allowNewTimeProposals = isAllowNewTimeProposalsValue,
        cancelledOccurrences = cancelledOccurrencesValue,
        isDraft = isDraftValue,
        onlineMeetingProvider = null,
        start = start,
        end = end,
        location = location,
        locations = locations,
        recurrence = recurrence,
        attendees = attendees,
        organizer = null,
        hideAttendees = hideAttendeesValue,
        onlineMeeting = null,
        isOnlineMeeting = isOnlineMeetingValue,
        onlineMeetingUrl = onlineMeetingUrlValue,
        exceptionOccurrences = null,
        responseStatus = null
    )

}

/**
 * status and dateRange are always null. A null address or type stays null.
 */
fun toAttendee(attendee: AttendeeDM): AttendeeRM {
    return AttendeeRM(
        emailAddress = attendee.emailAddress?.let { toTimeZoneSpec(it) },
        type = attendee.type?.toAttendeeTypeRM(),
        status = null,
        dateRange = null
    )
}

/**
 * Builds the repository body from readContent and readContentType. A null content type gives a
 * null contentType rather than a default.
 */
fun toItemBody(body: Body): ItemBody {
    return ItemBody(
        content = body.readContent(),
        contentType = body.readContentType()?.toBodyTypeRM()
    )
}

/**
 * Field-for-field copy: the time zone is carried along as given, and the dateTime is not converted
 * into it.
 */
fun toDateTimeTimeZone(dateTimeTimeZone: DateTimeTimeZoneDM): DateTimeTimeZoneRM {
    return DateTimeTimeZoneRM(
        dateTime = dateTimeTimeZone.dateTime,
        timeZone = dateTimeTimeZone.timeZone
    )
}

/**
 * Copies address and name into an EmailAddressRM; toAttendee calls this for each attendee's
 * address.
 */
fun toTimeZoneSpec(emailAddress: EmailAddressDM): EmailAddressRM {
    return EmailAddressRM(
        address = emailAddress.address,
        name = emailAddress.name
    )
}

/**
 * address and coordinates are always null in the result. The other six fields, including
 * locationType and uniqueIdType, are copied without conversion.
 */
fun toLocationRM(location: LocationDM): LocationRM {
    val displayNameValue = location.displayName
    val locationEmailAddressValue = location.locationEmailAddress
    val locationUriValue = location.locationUri
    val type = location.locationType
    val uniqueIdValue = location.uniqueId
    val uniqueIdTypeTmp = location.uniqueIdType
    val uniqueIdType = uniqueIdTypeTmp
    return LocationRM(
        address = null,
        coordinates = null,
        displayName = displayNameValue,
        locationEmailAddress = locationEmailAddressValue,
        locationUri = locationUriValue,
        locationType = type,
        uniqueId = uniqueIdValue,
        uniqueIdType = uniqueIdType
    )
}

/**
 * The pattern goes into primary and the range into secondary, and either may be null
 * independently. enabled copies unchanged into flag.
 */
fun toRecurrence(recurrence: MeetingTimeSlotDM): FlaggedPair {
    return FlaggedPair(
        primary = recurrence.start?.let { toRecurrencePattern(it) },
        secondary = recurrence.end?.let { toRecurrenceRange(it) },
        flag = recurrence.enabled
    )
}

/**
 * Start date, end date, occurrence count and time zone are copied unchanged, and a null range type
 * stays null. For example, a Numbered range with numberOfOccurrences 10 keeps both values as
 * given.
 */
fun toRecurrenceRange(range: RecurrenceRangeDM): Organizer2 {
    return Organizer2(
        startDate = range.startDate,
        endDate = range.endDate,
        numberOfOccurrences = range.numberOfOccurrences,
        recurrenceTimeZone = range.recurrenceTimeZone,
        type = range.type?.toRecurrenceRangeTypeRM()
    )
}

/**
 * weekIndex lands in index and patternType in type. daysOfWeek is converted element by element in
 * order, so Monday and Friday become the RM Monday and Friday; a null list stays null.
 */
fun toRecurrencePattern(pattern: DateTimeStart): Attendee2 {
    return Attendee2(
        interval = pattern.interval,
        daysOfWeek = pattern.daysOfWeek?.map { it.toDayOfWeekRM() },
        firstDayOfWeek = pattern.firstDayOfWeek?.toDayOfWeekRM(),
        index = pattern.weekIndex?.toWeekIndexRM(),
        dayOfMonth = pattern.dayOfMonth,
        month = pattern.month,
        type = pattern.patternType?.toRecurrencePatternTypeRM()
    )
}

/**
 * Every enum converter below is an exhaustive when expression, so a new DM constant fails
 * compilation until a matching branch is added.
 */
fun AttendeeTypeDM.toAttendeeTypeRM(): AttendeeTypeRM {
    return when (this) {
        AttendeeTypeDM.Required -> AttendeeTypeRM.Required
        AttendeeTypeDM.Optional -> AttendeeTypeRM.Optional
        AttendeeTypeDM.Resource -> AttendeeTypeRM.Resource
    }
}

fun BodyTypeDM.toBodyTypeRM(): BodyTypeRM {
    return when (this) {
        BodyTypeDM.Text -> BodyTypeRM.Text
        BodyTypeDM.Html -> BodyTypeRM.Html
    }
}

fun DayOfWeekDM.toDayOfWeekRM(): DayOfWeekRM {
    return when (this) {
        DayOfWeekDM.Sunday -> DayOfWeekRM.Sunday
        DayOfWeekDM.Monday -> DayOfWeekRM.Monday
        DayOfWeekDM.Tuesday -> DayOfWeekRM.Tuesday
        DayOfWeekDM.Wednesday -> DayOfWeekRM.Wednesday
        DayOfWeekDM.Thursday -> DayOfWeekRM.Thursday
        DayOfWeekDM.Friday -> DayOfWeekRM.Friday
        DayOfWeekDM.Saturday -> DayOfWeekRM.Saturday
    }
}

/**
 * Each status maps to the RM constant of the same name. Unknown is an ordinary constant here, not
 * a fallback for unmatched values.
 */
fun FreeBusyStatusDM.toFreeBusyStatusRM(): FreeBusyStatusRM {
    return when (this) {
        FreeBusyStatusDM.Unknown -> FreeBusyStatusRM.Unknown
        FreeBusyStatusDM.Free -> FreeBusyStatusRM.Free
        FreeBusyStatusDM.Tentative -> FreeBusyStatusRM.Tentative
        FreeBusyStatusDM.Busy -> FreeBusyStatusRM.Busy
        FreeBusyStatusDM.Oof -> FreeBusyStatusRM.Oof
        FreeBusyStatusDM.WorkingElsewhere -> FreeBusyStatusRM.WorkingElsewhere
    }
}

fun RecurrencePatternTypeDM.toRecurrencePatternTypeRM(): RecurrencePatternTypeRM {
    return when (this) {
        RecurrencePatternTypeDM.Daily -> RecurrencePatternTypeRM.Daily
        RecurrencePatternTypeDM.Weekly -> RecurrencePatternTypeRM.Weekly
        RecurrencePatternTypeDM.AbsoluteMonthly -> RecurrencePatternTypeRM.AbsoluteMonthly
        RecurrencePatternTypeDM.RelativeMonthly -> RecurrencePatternTypeRM.RelativeMonthly
        RecurrencePatternTypeDM.AbsoluteYearly -> RecurrencePatternTypeRM.AbsoluteYearly
        RecurrencePatternTypeDM.RelativeYearly -> RecurrencePatternTypeRM.RelativeYearly
    }
}

fun RecurrenceRangeTypeDM.toRecurrenceRangeTypeRM(): RecurrenceRangeTypeRM {
    return when (this) {
        RecurrenceRangeTypeDM.EndDate -> RecurrenceRangeTypeRM.EndDate
        RecurrenceRangeTypeDM.NoEnd -> RecurrenceRangeTypeRM.NoEnd
        RecurrenceRangeTypeDM.Numbered -> RecurrenceRangeTypeRM.Numbered
    }
}

fun SensitivityDM.toSensitivityRM(): SensitivityRM {
    return when (this) {
        SensitivityDM.Normal -> SensitivityRM.Normal
        SensitivityDM.Personal -> SensitivityRM.Personal
        SensitivityDM.Private -> SensitivityRM.Private
        SensitivityDM.Confidential -> SensitivityRM.Confidential
    }
}

fun WeekIndexDM.toWeekIndexRM(): WeekIndexRM {
    return when (this) {
        WeekIndexDM.First -> WeekIndexRM.First
        WeekIndexDM.Second -> WeekIndexRM.Second
        WeekIndexDM.Third -> WeekIndexRM.Third
        WeekIndexDM.Fourth -> WeekIndexRM.Fourth
        WeekIndexDM.Last -> WeekIndexRM.Last
    }
}
