/*
 * Compares an Android calendar Entity row with an existing CalendarEventTORTERO and builds a copy
 * of the event in which each field that differs is replaced by the entity's value. originalEvent
 * stays fixed as the baseline, while updatedEvent is replaced by a data-class copy each time an
 * apply step finds a difference; many steps also set the inherited allDay flag. Reading eventModel
 * runs readSubValues and then the field steps in a fixed order. Date and time run before
 * recurrence because the recurrence step reads the updated start and time zone.
 * getEventModelSource adds attendee lists on top of the current updatedEvent when isRecurring
 * holds.
 */
package calendar.recurrence

import android.content.Entity
import android.provider.CalendarContract
import app.annotation.KeepMember
import app.availability.AccountInfo
import app.availability.AttendeeDataTORTERO
import app.availability.CalendarEventTORTERO
import app.tortero.model.EventHolder
import logging.Logger
import calendar.duration.DurationParser
import calendar.rrule.RecurrenceRules
import calendar.sync.EventHashCalculator
import com.jalvidor.common.calendar.DateException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.FreeBusyStatusTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import com.jalvidor.msprotocols.models.SensitivityTypeTORTERO
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Converter class for validating/updating TORTERO calendar event.
 */
internal class EntityToCalendarEventTORTERO(
        account: Account,
        entity: Entity,
        currentEvent: CalendarEventTORTERO,
        ownerAddress: String)
    : EntityCalendarConverter(account, entity, ownerAddress) {

    /**
     * Baseline for every comparison and never reassigned, so repeated reads of eventModel compare
     * against the same event.
     */
    private val originalEvent = currentEvent

    /**
     * Starts as the current event and is replaced by a copy whenever a step finds a difference;
     * getEventModelSource builds on whatever it holds at that moment.
     */
    private var updatedEvent = currentEvent

    override val eventModel: AccountInfo
        get() {
            // This is a computed property, so each access reruns readSubValues and every step
            // below instead of returning a cached result.
            readSubValues()

            applySubjectIfChanged()
            applyLocationIfChanged()
            applyDescriptionIfChanged()
            applySensitivityIfChanged()
            applyBusyStatusIfChanged()

            // Date and time must run before recurrence, because applyRecurrenceIfChanged reads
            // start, startTimeZone and isAllDayEvent from updatedEvent.
            applyDateTimeIfChanged()
            applyRecurrenceIfChanged()
            applyReminderIfChanged()

            return EventHolder(updatedEvent) // no attendees set
        }

    override fun getEventModelSource(): AccountInfo {
        // When isRecurring is false, the attendee lists stay as they are in updatedEvent.
        if (!isRecurring) {
            return EventHolder(updatedEvent)
        }

        // If any one of the three lists differs, all three are copied from the entity together.
        if (addressListChanged(originalEvent.requiredAttendees.orEmpty(), requiredAttendees)
                || addressListChanged(originalEvent.optionalAttendees.orEmpty(), optionalAttendees)
                || addressListChanged(originalEvent.resources.orEmpty(), resourceAttendees)) {
            updatedEvent = updatedEvent.copy(
                    requiredAttendees = requiredAttendees,
                    optionalAttendees = optionalAttendees,
                    resources = resourceAttendees)
            allDay = true
        }

        return EventHolder(updatedEvent)
    }

    /**
     * Adds calendar days in the given zone, so across a daylight-saving change one day can be 23
     * or 25 hours rather than 86,400,000 ms.
     */
    private fun addDays(millis: Long, days: Int, timeZone: TimeZone): Long {
        val start = GregorianCalendar(timeZone)
        start.timeInMillis = millis
        start.add(Calendar.DATE, days)
        return start.timeInMillis
    }

    /**
     * True when any of three checks holds: the entity's IS_ORGANIZER is true, the owner address
     * equals the organizer address, or the original response type is Organizer.
     */
    @get:KeepMember
    override val isRecurring: Boolean
        get() = entityValues.getAsBoolean(CalendarContract.Events.IS_ORGANIZER) == true
                || ownerAddress == organizer?.address
                || originalEvent.myResponseType == ResponseTypeTORTERO.Organizer

    // Lists with the same size and the same set of addresses count as unchanged.
    private fun addressListChanged(oldList: List<AttendeeDataTORTERO>, newList: List<AttendeeDataTORTERO>): Boolean {
        // For example, [a, b] against [b, a] is unchanged, while [a, a] against [a, b] is changed
        // because the sets differ; attendees with a null address are left out of both sets.
        return if (oldList.size != newList.size) {
            true
        } else
            oldList.mapNotNull { it.address }.toSet() != newList.mapNotNull { it.address }.toSet()
    }

    /**
     * Apply the value if the value of old and new isn't same.
     *
     * @param oldValue  Old value.
     * @param newValue  New value.
     * @param setAllDay Calls [setAllDay] with true before [block] unless this flag is false.
     * @param block Command for specific job done only when the value of old and new don't match.
     */
    private fun <T> applyIfChanged(
            oldValue: T, newValue: T, setAllDay: Boolean = true, block: () -> Unit) {

        // Uses equals, so null against null counts as unchanged and null against a value counts as
        // changed.
        if (oldValue != newValue) {
            if (setAllDay)
                this.allDay = true
            block()
        }
    }

    /**
     * Gives a body format.
     *
     * HTML if the entity marks its description so, TEXT otherwise.
     */
    private val bodyFormat: BodyFormatTORTERO
        get() {
            val asHtml = entityValues.getAsString(CalendarContract.Events.SYNC_DATA7) == "2"
            // Anything not marked as HTML is sent as text.
            return if (asHtml) BodyFormatTORTERO.HTML else BodyFormatTORTERO.TEXT
        }

    /**
     * For HTML bodies, collapses line breaks between tags and trims leading and trailing line breaks,
     * else just return the original string.
     */
    private fun normalizeHtml(body: String, format: BodyFormatTORTERO): String {
        // For example, "</p>  \n  <p>" becomes "</p><p>"; line breaks inside text that is not
        // between tags are kept, and only \n and \r are trimmed from the ends, not spaces.
        return if (format == BodyFormatTORTERO.HTML) {
            body
                    .replace(whitespaceRegex, "><")
                    .trim { it == '\n' || it == '\r' }
        }
        else
            body
    }

    private fun Int.toFreeBusyStatus(): FreeBusyStatusTORTERO {
        // Any availability value not listed falls back to Tentative.
        return when (this) {
            CalendarContract.Events.AVAILABILITY_BUSY -> FreeBusyStatusTORTERO.Busy
            CalendarContract.Events.AVAILABILITY_FREE -> FreeBusyStatusTORTERO.Free
            CalendarContract.Events.AVAILABILITY_TENTATIVE -> FreeBusyStatusTORTERO.Tentative
            3 -> FreeBusyStatusTORTERO.OOF
            4 -> FreeBusyStatusTORTERO.WorkingElsewhere
            else -> FreeBusyStatusTORTERO.Tentative
        }
    }

    private fun Int.toSensitivityType(): SensitivityTypeTORTERO {
        // Any access level not listed falls back to Normal, as do ACCESS_DEFAULT and
        // ACCESS_PUBLIC.
        return when (this) {
            CalendarContract.Events.ACCESS_DEFAULT -> SensitivityTypeTORTERO.Normal
            CalendarContract.Events.ACCESS_PUBLIC -> SensitivityTypeTORTERO.Normal
            CalendarContract.Events.ACCESS_CONFIDENTIAL -> SensitivityTypeTORTERO.Confidential
            4 -> SensitivityTypeTORTERO.Personal
            CalendarContract.Events.ACCESS_PRIVATE -> SensitivityTypeTORTERO.Private
            else -> SensitivityTypeTORTERO.Normal
        }
    }

    private fun applySubjectIfChanged() {
        val subject = entityValues.getAsString(CalendarContract.Events.TITLE)

        // A null title against a non-null subject counts as a change and copies null into the
        // subject.
        applyIfChanged(originalEvent.subject, subject) {
            updatedEvent = updatedEvent.copy(subject = subject)
        }
    }

    private fun applyLocationIfChanged() {
        val location = entityValues.getAsString(CalendarContract.Events.EVENT_LOCATION)?.trim()
        // Both sides are trimmed and null is treated as empty, so " Room 1 " against "Room 1", or
        // null against "", is unchanged; on a change the trimmed value, possibly null, is stored.
        val oldLocation = originalEvent.location.orEmpty().trim()
        val newLocation = location.orEmpty()

        applyIfChanged(oldLocation, newLocation) {
            updatedEvent = updatedEvent.copy(location = location)
        }
    }

    private fun applyDescriptionIfChanged() {
        val desc = entityValues.getAsString(CalendarContract.Events.DESCRIPTION).orEmpty()
        val format = bodyFormat

        // With no stored body type the new format is assumed, so in that case only the normalized
        // text decides whether the description changed.
        val oldBodyFormat = originalEvent.bodyType ?: format
        val oldNormalizedBody = normalizeHtml(originalEvent.bodyContent.orEmpty(), oldBodyFormat)
        val newNormalizedBody = normalizeHtml(desc, format)

        // The comparison uses normalized bodies, but the raw entity description is what gets
        // stored.
        applyIfChanged(
                oldValue = oldBodyFormat to oldNormalizedBody,
                newValue = format to newNormalizedBody) {
            updatedEvent = updatedEvent.copy(
                    bodyContent = desc,
                    bodyType = format)
        }
    }

    private fun applySensitivityIfChanged() {
        // A missing ACCESS_LEVEL leaves the sensitivity untouched instead of resetting it.
        val dbAccessLevel = entityValues.getAsInteger(CalendarContract.Events.ACCESS_LEVEL)

        dbAccessLevel?.let {
            val newAccessLevel = it.toSensitivityType()

            applyIfChanged(originalEvent.sensitivity, newAccessLevel) {
                updatedEvent = updatedEvent.copy(sensitivity = newAccessLevel)
            }
        }
    }

    private fun applyRecurrenceIfChanged() {
        val newRule = entityValues.getAsString(CalendarContract.Events.RRULE)
        // The old rule is rebuilt as a string from the stored recurrence and the original start
        // and time zone, so it can be compared as text with the entity's RRULE.
        val oldRule = originalEvent.recurrence?.let {
            RecurrenceRules.toRule(it, originalEvent.start, originalEvent.startTimeZone, originalEvent.isAllDayEvent == true)
        }

        if (newRule != oldRule) {
            val startRef = updatedEvent.start

            // Without a start date no rule is converted, and the event keeps its old recurrence.
            if (startRef != null) {
                val newRecurrence = convertRule(newRule, startRef, updatedEvent.startTimeZone, updatedEvent.isAllDayEvent == true)

                // A rule that can't be converted leaves the event unchanged.
                if (newRule.isNullOrEmpty() || newRecurrence != null) {
                    updatedEvent = updatedEvent.copy(recurrence = newRecurrence)
                    // A recurrence change also sets attendeesPresent, which no other step in this
                    // class does.
                    allDay = true
                    attendeesPresent = true
                }
            }
        }
    }

    private fun applyReminderIfChanged() {
        val isReminderSet = EventHashCalculator.getBooleanValue(entityValues, CalendarContract.Events.HAS_ALARM)
        // For example, an unset value or -5 gives 15, while 0 is kept.
        var reminderTime = reminderMinutes?.takeIf { it >= 0} ?: 15 // Default to 15 minutes when unset or negative.

        val oldIsReminderSet = originalEvent.isReminderSet

        // The update is skipped only when the set flag matches and the stored minutes are non-null
        // and equal; for example, old true with 10 against new true with an unset value (15) still
        // updates. This step never sets allDay.
        if (oldIsReminderSet == isReminderSet) {
            val oldReminderTime = originalEvent.reminderMinutesBeforeStart

            if (oldReminderTime != null && oldReminderTime == reminderTime)
                return
        }

        updatedEvent = updatedEvent.copy(isReminderSet = isReminderSet, reminderMinutesBeforeStart = reminderTime)
    }

    private fun applyDateTimeIfChanged() {
        val isAllDayFlag = EventHashCalculator.getBooleanValue(entityValues, CalendarContract.Events.ALL_DAY)

        applyIfChanged(originalEvent.isAllDayEvent, isAllDayFlag) {
            updatedEvent = updatedEvent.copy(isAllDayEvent = isAllDayFlag)
        }

        // resolveTimeZone receives the new all-day flag, and its result is used both as the start
        // time zone and for converting DTSTART and DTEND.
        val timeZone = resolveTimeZone(isAllDayFlag)

        // A time zone change alone does not set allDay, and zones are compared by id rather than
        // by object.
        applyIfChanged(originalEvent.startTimeZone?.id, timeZone.id, setAllDay = false) {
            updatedEvent = updatedEvent.copy(startTimeZone = timeZone)
        }

        // When getAdjustedTime gives null for DTSTART, neither start nor end is updated.
        getAdjustedTime(CalendarContract.Events.DTSTART, isAllDayFlag, timeZone)?.let { dtStart ->
            val startDateTime = Date(dtStart)

            applyIfChanged(originalEvent.start, startDateTime) {
                updatedEvent = updatedEvent.copy(start = startDateTime)
            }

            // DURATION takes priority, and DTEND is read only when DURATION is absent.
            val dtEnd = entityValues.getAsString(CalendarContract.Events.DURATION)?.let {
                val duration = DurationParser()

                try {
                    duration.parse(it)
                    // For an all-day event the duration is truncated to whole days: 36 hours
                    // (129,600,000 ms) gives one day, and anything under 24 hours is raised to one
                    // day.
                    if (isAllDayFlag)
                        // An all day event lasts at least one day.
                        addDays(dtStart, (duration.millis / (24 * 60 * 60 * 1000)).toInt().coerceAtLeast(1), timeZone)
                    else
                        duration.millis + dtStart
                }
                catch (e: DateException) {
                    // A parse failure is logged, and the end falls back to a fixed length instead
                    // of being left unset.
                    Logger.wtfWithThrowable(logTag, "Failed to parse DURATION.", e)
                    // Fall back to one day for all day events, 30 minutes otherwise.
                    if (isAllDayFlag) {
                        addDays(dtStart, 1, timeZone)
                    }
                    else {
                        dtStart + (30 * 60 * 1000)
                    }
                }
            } ?:
                    getAdjustedTime(CalendarContract.Events.DTEND, isAllDayFlag, timeZone)

            if (dtEnd != null) {
                val endDateTime = Date(dtEnd)

                applyIfChanged(originalEvent.end, endDateTime) {
                    updatedEvent = updatedEvent.copy(end = endDateTime)
                }
            }
            else {
                // With neither DURATION nor DTEND, the end stays as it is in updatedEvent and only
                // a log entry records it.
                Logger.wtfWithThrowable(logTag, "Both DURATION and DTEND don't exist!!!")
            }
        }
    }

    private fun applyBusyStatusIfChanged() {
        // A missing AVAILABILITY leaves the status untouched, and a change here does not set
        // allDay.
        val busyStatus = entityValues.getAsInteger(CalendarContract.Events.AVAILABILITY)

        busyStatus?.let {
            val availability = it.toFreeBusyStatus()

            applyIfChanged(originalEvent.freeBusyStatus, availability, setAllDay = false) {
                updatedEvent = updatedEvent.copy(freeBusyStatus = availability)
            }
        }
    }
}
