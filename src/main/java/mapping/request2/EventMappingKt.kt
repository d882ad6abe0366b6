/*
 * Maps the app's calendar event model into a Graph Event, either without an id (toEvent) or with
 * an id converted by toUrlSafeBase64 (toEventWithId). Both call populateEvent, which copies only
 * non-null fields, so absent fields stay unset on the Event. The two differ only in the id and in
 * how a recurrence whose flag is true is handled. Nested values go through small private
 * converters: enum mappers built on exhaustive when expressions, and builders for attendees,
 * bodies, date-time and time-zone pairs, and recurrence patterns and ranges.
 */
package mapping.request2

import app.calendar.availability.Attendee as AttendeeRM
import app.calendar.availability.Attendee2
import model.BodyRM as Body
import app.calendar.availability.DateTimeTimeZoneRM
import app.calendar.availability.EventRM
import app.calendar.availability.FlaggedPair
import app.calendar.availability.Organizer2
import com.jalvidor.msgraph.repo.calendar.model.response.AttendeeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.BodyTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.DayOfWeekRM
import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrencePatternTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.RecurrenceRangeTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.SensitivityRM
import com.jalvidor.msgraph.repo.calendar.model.response.WeekIndexRM
import com.microsoft.graph.models.AttendeeType
import com.microsoft.graph.models.BodyType
import com.microsoft.graph.models.DayOfWeek
import com.microsoft.graph.models.FreeBusyStatus
import com.microsoft.graph.models.RecurrencePatternType
import com.microsoft.graph.models.RecurrenceRangeType
import com.microsoft.graph.models.Sensitivity
import com.microsoft.graph.models.WeekIndex
import graphutils.toUrlSafeBase64
import graphutils.toWindowsTimeZoneId
import com.microsoft.graph.models.Attendee as AttendeeNtw
import com.microsoft.graph.models.ItemBody as BodyNtw
import com.microsoft.graph.models.DateTimeTimeZone as DateTimeNtw
import com.microsoft.graph.models.EmailAddress as EmailAddress2
import com.microsoft.graph.models.Event
import com.microsoft.graph.models.Location
import com.microsoft.graph.models.PatternedRecurrence as Recurrence
import com.microsoft.graph.models.RecurrencePattern
import com.microsoft.graph.models.RecurrenceRange

internal fun EventRM.toEvent(): Event {
    val result = Event()
    populateEvent(result, this)

    // Recurrence is set only when present with a false flag; a flagged or missing recurrence
    // leaves setRecurrence uncalled here, whereas toEventWithId passes null for a flagged one.
    val recurrenceValue = this.recurrence
    if (recurrenceValue != null && !recurrenceValue.flag) {
        result.setRecurrence(recurrenceValue.toRecurrence())
    }

    return result
}

/**
 * Each enum converter in this file is a when expression with no else branch, so a constant added
 * to the app-side enum stops compilation until its mapping is added.
 */
private fun AttendeeTypeRM.toAttendeeType(): AttendeeType {
    return when (this) {
        AttendeeTypeRM.Required -> AttendeeType.Required
        AttendeeTypeRM.Optional -> AttendeeType.Optional
        AttendeeTypeRM.Resource -> AttendeeType.Resource
    }
}

private fun BodyTypeRM.toBodyType(): BodyType {
    return when (this) {
        BodyTypeRM.Text -> BodyType.Text
        BodyTypeRM.Html -> BodyType.Html
    }
}

private fun DayOfWeekRM.toDayOfWeek(): DayOfWeek {
    return when (this) {
        DayOfWeekRM.Sunday -> DayOfWeek.Sunday
        DayOfWeekRM.Monday -> DayOfWeek.Monday
        DayOfWeekRM.Tuesday -> DayOfWeek.Tuesday
        DayOfWeekRM.Wednesday -> DayOfWeek.Wednesday
        DayOfWeekRM.Thursday -> DayOfWeek.Thursday
        DayOfWeekRM.Friday -> DayOfWeek.Friday
        DayOfWeekRM.Saturday -> DayOfWeek.Saturday
    }
}

private fun FreeBusyStatusRM.toFreeBusyStatus(): FreeBusyStatus {
    return when (this) {
        FreeBusyStatusRM.Unknown -> FreeBusyStatus.Unknown
        FreeBusyStatusRM.Free -> FreeBusyStatus.Free
        FreeBusyStatusRM.Tentative -> FreeBusyStatus.Tentative
        FreeBusyStatusRM.Busy -> FreeBusyStatus.Busy
        FreeBusyStatusRM.Oof -> FreeBusyStatus.Oof
        FreeBusyStatusRM.WorkingElsewhere -> FreeBusyStatus.WorkingElsewhere
    }
}

private fun RecurrencePatternTypeRM.toRecurrencePatternType(): RecurrencePatternType {
    return when (this) {
        RecurrencePatternTypeRM.Daily -> RecurrencePatternType.Daily
        RecurrencePatternTypeRM.Weekly -> RecurrencePatternType.Weekly
        RecurrencePatternTypeRM.AbsoluteMonthly -> RecurrencePatternType.AbsoluteMonthly
        RecurrencePatternTypeRM.RelativeMonthly -> RecurrencePatternType.RelativeMonthly
        RecurrencePatternTypeRM.AbsoluteYearly -> RecurrencePatternType.AbsoluteYearly
        RecurrencePatternTypeRM.RelativeYearly -> RecurrencePatternType.RelativeYearly
    }
}

private fun RecurrenceRangeTypeRM.toRecurrenceRangeType(): RecurrenceRangeType {
    return when (this) {
        RecurrenceRangeTypeRM.EndDate -> RecurrenceRangeType.EndDate
        RecurrenceRangeTypeRM.NoEnd -> RecurrenceRangeType.NoEnd
        RecurrenceRangeTypeRM.Numbered -> RecurrenceRangeType.Numbered
    }
}

private fun SensitivityRM.toSensitivity(): Sensitivity {
    return when (this) {
        SensitivityRM.Normal -> Sensitivity.Normal
        SensitivityRM.Personal -> Sensitivity.Personal
        SensitivityRM.Private -> Sensitivity.Private
        SensitivityRM.Confidential -> Sensitivity.Confidential
    }
}

private fun WeekIndexRM.toWeekIndex(): WeekIndex {
    return when (this) {
        WeekIndexRM.First -> WeekIndex.First
        WeekIndexRM.Second -> WeekIndex.Second
        WeekIndexRM.Third -> WeekIndex.Third
        WeekIndexRM.Fourth -> WeekIndex.Fourth
        WeekIndexRM.Last -> WeekIndex.Last
    }
}

/**
 * Returns null when there is no email object or no address, and populateEvent then drops the
 * attendee through mapNotNull; an attendee with a name but no address, for example, is omitted. A
 * missing type defaults to Required, and the display name is copied only when present.
 */
private fun AttendeeRM.toAttendee(): AttendeeNtw? {
    val source = this

    val emailSource = source.emailAddress
    val address = emailSource?.address
    if (address != null) {
        val result = AttendeeNtw()
        result.setType(source.type?.toAttendeeType() ?: AttendeeType.Required)

        val email = EmailAddress2()
        email.setAddress(address)
        source.emailAddress?.name?.let { email.setName(it) }
        result.setEmailAddress(email)
        return result
    } else {
        return null
    }
}

/**
 * Copies dateTime unchanged and passes timeZone through toWindowsTimeZoneId; a null in either one
 * leaves that field unset on the result.
 */
private fun DateTimeTimeZoneRM.toTimeZone(): DateTimeNtw {
    val result = DateTimeNtw()
    val source = this
    source.dateTime?.let { result.setDateTime(it) }
    source.timeZone?.let { result.setTimeZone(toWindowsTimeZoneId(it)) }
    return result
}

/**
 * Content is set even when it is null, while a missing content type falls back to Text.
 */
private fun Body.toBody(): BodyNtw {
    val result = BodyNtw()
    val base = this
    result.setContent(base.content)
    result.setContentType(base.contentType?.toBodyType() ?: BodyType.Text)
    return result
}

/**
 * primary becomes the pattern and secondary the range; either may be absent, which leaves that
 * part of the recurrence unset.
 */
private fun FlaggedPair.toRecurrence(): Recurrence {
    val result = Recurrence()
    this.primary?.let { result.setPattern(it.toRecurrencePattern()) }
    this.secondary?.let { result.setRange(it.toRecurrenceRange()) }
    return result
}

/**
 * Copies each non-null pattern field; numeric fields are narrowed with toInt, and daysOfWeek is
 * mapped element by element in its original order.
 */
private fun Attendee2.toRecurrencePattern(): RecurrencePattern {
    val result = RecurrencePattern()
    val source = this

    source.type?.let { result.setType(it.toRecurrencePatternType()) }
    source.interval?.let { result.setInterval(it.toInt()) }
    source.dayOfMonth?.let { result.setDayOfMonth(it.toInt()) }
    source.month?.let { result.setMonth(it.toInt()) }
    source.daysOfWeek?.let { result.setDaysOfWeek(it.map { day -> day.toDayOfWeek() }.toList()) }
    source.firstDayOfWeek?.let { result.setFirstDayOfWeek(it.toDayOfWeek()) }
    source.index?.let { result.setIndex(it.toWeekIndex()) }

    return result
}

/**
 * Start and end dates pass through unchanged; the occurrence count goes through toInt and the
 * recurrence time zone through toWindowsTimeZoneId, as event start and end do.
 */
private fun Organizer2.toRecurrenceRange(): RecurrenceRange {
    val result = RecurrenceRange()
    val source = this

    source.type?.let { result.setType(it.toRecurrenceRangeType()) }
    source.startDate?.let { result.setStartDate(it) }
    source.endDate?.let { result.setEndDate(it) }
    source.numberOfOccurrences?.let { result.setNumberOfOccurrences(it.toInt()) }
    source.recurrenceTimeZone?.let { result.setRecurrenceTimeZone(toWindowsTimeZoneId(it)) }

    return result
}

/**
 * Returns null when the id is null or toUrlSafeBase64 yields null, so a caller gets no Event at
 * all rather than one without an id.
 */
internal fun EventRM.toEventWithId(): Event? {
    val event = this
    val rawIdValue = event.id

    if (rawIdValue != null) {
        val base64UrlValue = rawIdValue.toUrlSafeBase64()
        if (base64UrlValue != null) {
            val result = Event()
            result.setId(base64UrlValue)

            populateEvent(result, this)

            // With no recurrence, setRecurrence is not called. When one is present it is always
            // called, which differs from toEvent.
            this.recurrence?.let { recurrenceValue ->
                // A flagged recurrence is set as null
                val recurrence =
                    if (!recurrenceValue.flag)
                        recurrenceValue.toRecurrence()
                    else
                        null

                result.setRecurrence(recurrence)
            }

            return result
        }
    }

    return null
}


/**
 * Shared by toEvent and toEventWithId: it fills the given Event in place and never touches the id
 * or the recurrence, which the callers set themselves.
 */
private fun populateEvent(result: Event, event: EventRM) {
    event.subject?.let { result.setSubject(it) }
    event.body?.let { result.setBody(it.toBody()) }
    // A location is set only when it has a display name, and only that display name is carried
    // over.
    event.location?.let { location ->
        location.displayName?.let {
            val locationModel = Location()
            locationModel.setDisplayName(it)

            result.setLocation(locationModel)
        }
    }
    event.sensitivity?.let { result.setSensitivity(it.toSensitivity()) }
    event.showAs?.let { result.setShowAs(it.toFreeBusyStatus()) }
    event.isAllDay?.let { result.setIsAllDay(it) }
    event.start?.let { result.setStart(it.toTimeZone()) }
    event.end?.let { result.setEnd(it.toTimeZone()) }
    event.isReminderOn?.let { result.setIsReminderOn(it) }
    event.reminderMinutesBeforeStart?.let { result.setReminderMinutesBeforeStart(it.toInt()) }
    // The categories are copied into a new list before being set.
    event.categories?.let { it.toList().let { list -> result.setCategories(list) } }
    // Attendees without an address are dropped, yet the list is still set even if every one is
    // dropped; three attendees with one lacking an address give a list of two.
    event.attendees?.let { list ->
        list.mapNotNull { it.toAttendee() }
            .toList()
            .let {
                result.setAttendees(it)
            }
    }
}
