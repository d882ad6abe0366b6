/*
 * Copies the fields of an Android calendar Entity onto an Exchange Web Services Appointment,
 * writing each property only when its value differs from what the appointment already holds. The
 * eventModel getter runs the full pass in a fixed order (body fields, then times and time zone,
 * then recurrence, then reminder) and returns the appointment wrapped as AccountInfo.
 * getEventModelSource touches only the three attendee collections, and only when isRecurring is
 * true. Each change detected sets the inherited allDay flag to true, and reads of appointment
 * properties go through getOrNull with the accessor references held in the companion object.
 */
package calendar.recurrence

import android.content.Entity
import android.provider.CalendarContract
import annotation2.Keep2
import app.availability.AccountInfo
import app.availability.AttendeeDataTORTERO
import app.ews.mapping.AppointmentWrapper
import app.logging11.Logger2
import calendar.sync.EventHashCalculator
import com.jalvidor.common.calendar.DateException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.ews.convert.EwsRecurrenceParsingException
import calendar.duration.DurationParser
import ews.calendar.getOrNull
import java.util.Date
import java.util.TimeZone
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.enumeration.property.MeetingResponseType
import microsoft.exchange.webservices.data.core.enumeration.property.Sensitivity
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.property.complex.Attendee
import microsoft.exchange.webservices.data.property.complex.AttendeeCollection
import microsoft.exchange.webservices.data.property.complex.MessageBody
import microsoft.exchange.webservices.data.property.complex.recurrence.pattern.Recurrence
import microsoft.exchange.webservices.data.property.complex.time.OlsonTimeZoneDefinition
import microsoft.exchange.webservices.data.property.complex.time.TimeZoneDefinition

class EntityToAppointment(
    account: Account,
    entity: Entity,
    private val appointment: Appointment,
    ownerAddress: String,
    var bodyType: BodyType
) : EntityCalendarConverter(account, entity, ownerAddress) {

    /**
     * Accessors passed as function references to getOrNull, so appointment reads in the class go
     * through that one helper; the write helpers take the converter instance because the
     * appointment field is private to it.
     */
    companion object {
        private fun setAppointmentTimeZones(target: EntityToAppointment, defnSrc: TimeZoneDefinition) {
            target.appointment.startTimeZone = defnSrc
            target.appointment.endTimeZone = defnSrc
        }

        private fun readStartTime(apt: Appointment): Date? = apt.start

        private fun writeStartTime(target: EntityToAppointment, date: Date) {
            target.appointment.start = date
        }

        private fun readEndTime(apt: Appointment): Date? = apt.end

        private fun writeEndTime(target: EntityToAppointment, date: Date) {
            target.appointment.end = date
        }

        private fun readRecurrence(apt: Appointment): Recurrence? = apt.recurrence

        private fun readMyResponseType(apt: Appointment): MeetingResponseType? = apt.myResponseType

        private fun readRequiredAttendees(apt: Appointment): AttendeeCollection? = apt.requiredAttendees

        private fun readOptionalAttendees(apt: Appointment): AttendeeCollection? = apt.optionalAttendees

        private fun readResources(apt: Appointment): AttendeeCollection? = apt.resources

        private fun readSubject(apt: Appointment): String? = apt.subject

        private fun writeSubject(target: EntityToAppointment, subject: String?) {
            target.appointment.subject = subject
        }

        private fun readLocation(apt: Appointment): String? = apt.location

        private fun writeLocation(target: EntityToAppointment, location: String?) {
            target.appointment.location = location
        }

        /**
         * A missing body reads as an empty string, matching the empty-string default for
         * DESCRIPTION in updateFields, so a null body and a null description do not count as a
         * change.
         */
        private fun readBody(apt: Appointment): String = apt.body?.toString() ?: ""

        private fun writeBody(target: EntityToAppointment, bodyType: BodyType, body: String?) {
            target.appointment.body = MessageBody(bodyType, body)
        }

        private fun readSensitivity(apt: Appointment): Sensitivity? = apt.sensitivity

        private fun writeSensitivity(target: EntityToAppointment, sensitivity: Sensitivity) {
            target.appointment.sensitivity = sensitivity
        }

        private fun readStartValue(apt: Appointment): Date? = apt.start

        private fun readAllDay(apt: Appointment): Boolean? = apt.isAllDayEvent

        private fun writeAllDay(target: EntityToAppointment, allDay: Boolean) {
            target.appointment.isAllDayEvent = allDay
        }

        private fun readStartTimeZoneId(apt: Appointment): String? = apt.startTimeZone?.id
    }

    /**
     * Calculate the new property of the [appointment] according to [entityValues].
     */
    override val eventModel: AccountInfo
        get() {
            entityValues.getAsLong("_id")?.let {
                Logger2.debug(TAG, "update properties for event with eventId: $it")
            }
            // readSubValues runs before any field is written; updateRecurrence must follow
            // updateTimes because it reads the start date back from the appointment.
            readSubValues()
            updateFields(bodyType)
            updateTimes()
            updateRecurrence()
            applyReminder()
            return AppointmentWrapper(appointment)
        }

    /**
     * Update the attendee collections of the [appointment] when [isRecurring] holds.
     */
    override fun getEventModelSource(): AccountInfo {
        // Each collection is updated only when the appointment yields one; a null collection is
        // skipped rather than created.
        if (isRecurring) {
            appointment.getOrNull(::readRequiredAttendees)?.let { updateAttendees(it, requiredAttendees) }
            appointment.getOrNull(::readOptionalAttendees)?.let { updateAttendees(it, optionalAttendees) }
            appointment.getOrNull(::readResources)?.let { updateAttendees(it, resourceAttendees) }
        }
        return AppointmentWrapper(appointment)
    }

    /**
     * Apply the reminder flag and reminder minutes from [entityValues] to the [appointment]
     */
    private fun applyReminder() {
        val hasAlarm = EventHashCalculator.getBooleanValue(entityValues, CalendarContract.Events.HAS_ALARM)
        appointment.isReminderSet = hasAlarm
        // A missing or negative reminderMinutes falls back to 15, so -1 gives 15 while 10 stays
        // 10; the minutes are written even when HAS_ALARM is false.
        appointment.reminderMinutesBeforeStart = when (val minutes = reminderMinutes) {
            null -> 15
            else -> if (minutes >= 0) minutes.toInt() else 15
        }
    }

    /**
     * Update the all-day flag, time zone, start and end of the [appointment].
     * @return true if the time zone was changed.
     */
    @Keep2
    fun updateTimes(): Boolean {
        var timezoneChanged = false

        val allDay = EventHashCalculator.getBooleanValue(entityValues, CalendarContract.Events.ALL_DAY)
        updateIfChanged(appointment.getOrNull(::readAllDay), allDay) { writeAllDay(this, allDay) }

        // The zone comes from resolveTimeZone for the all-day value computed just above, and a
        // change is detected by comparing zone ids rather than whole definitions.
        val timezone = OlsonTimeZoneDefinition(resolveTimeZone(allDay))
        updateIfChanged(appointment.getOrNull(::readStartTimeZoneId), timezone.id) {
            setAppointmentTimeZones(this, timezone)
            timezoneChanged = true
        }

        // Neither start nor end is written when getAdjustedTime returns null for DTSTART.
        getAdjustedTime(CalendarContract.Events.DTSTART, allDay)?.let { start: Long ->
            val startDate = Date(start)
            // After a zone change the start is written without the equality check, so it is set
            // together with the new zone even when the Date is equal.
            if (timezoneChanged) {
                appointment.start = startDate
            } else {
                updateIfChanged(appointment.getOrNull(::readStartTime), startDate) {
                    writeStartTime(this, startDate)
                }
            }

            // the end comes from DURATION if present, else from DTEND
            val end: Long? = when (val duration = entityValues.getAsString(CalendarContract.Events.DURATION)) {
                null -> getAdjustedTime(CalendarContract.Events.DTEND, allDay)
                else -> {
                    // The parsed length is added in milliseconds to the already adjusted start;
                    // DTEND is consulted only when DURATION is null, not when parsing fails.
                    val parser = DurationParser()
                    try {
                        parser.parse(duration)
                        start + parser.millis
                    } catch (ex: DateException) {
                        // A DateException is logged and the end becomes start plus 1,800,000 ms
                        // instead of aborting the update.
                        Logger2.logError(TAG, "Failed to parse DURATION.", ex)
                        // fall back to 30 minutes
                        start + 30 * 60 * 1000L
                    }
                }
            }

            // A null end, possible only when DURATION is absent and DTEND yields null, leaves the
            // appointment's end untouched and is only logged.
            if (end != null) {
                val endDate = Date(end)
                if (timezoneChanged) {
                    appointment.end = endDate
                } else {
                    updateIfChanged(appointment.getOrNull(::readEndTime), endDate) { writeEndTime(this, endDate) }
                }
            } else {
                Logger2.logError(TAG, "Both DURATION and DTEND don't exist!!!")
            }
        }
        return timezoneChanged
    }

    /**
     * Set fields of the [appointment] according to [entityValues]
     */
    fun updateFields(bodyType: BodyType) {
        // Title and location are compared as nullable strings, so a null TITLE on the entity
        // overwrites a non-null subject with null.
        val title = entityValues.getAsString(CalendarContract.Events.TITLE)
        updateIfChanged(appointment.getOrNull(::readSubject), title) { writeSubject(this, title) }

        val location = entityValues.getAsString(CalendarContract.Events.EVENT_LOCATION)
        updateIfChanged(appointment.getOrNull(::readLocation), location) { writeLocation(this, location) }

        val description = entityValues.getAsString(CalendarContract.Events.DESCRIPTION) ?: ""
        updateIfChanged(appointment.getOrNull(::readBody), description) { writeBody(this, bodyType, description) }

        // Sensitivity is touched only when ACCESS_LEVEL is present; a missing value leaves the
        // appointment's sensitivity alone.
        entityValues.getAsInteger(CalendarContract.Events.ACCESS_LEVEL)?.let {
            val sensitivity = it.toSensitivity()
            updateIfChanged(appointment.getOrNull(::readSensitivity), sensitivity) { writeSensitivity(this, sensitivity) }
        }

        // Availability is written whenever present, without the change check, so it never sets
        // allDay.
        entityValues.getAsInteger(CalendarContract.Events.AVAILABILITY)?.let {
            appointment.legacyFreeBusyStatus = toFreeBusyStatus(it)
        }
    }

    /** Parse the recurrence plain text to an object of [Recurrence] */
    @Keep2
    @Throws(EwsRecurrenceParsingException::class)
    fun parseRecurrence(rule: String, startDate: Date): Recurrence = toRecurrence(rule, startDate)

    /**
     * To check if recurrence data is different with the one in the local data store.
     * @return true if the recurrence data is different with the one in local data store.
     */
    fun isRecurrenceChanged(old: String?): Boolean {
        // The rule text built from the appointment's current recurrence is compared with the
        // entity's RRULE; both being null counts as unchanged.
        return try {
            old != getRecurrenceRule()
        } catch (ex: ServiceLocalException) {
            // A failure to build the rule counts as a change, so updateRecurrence goes on to
            // overwrite the recurrence.
            Logger2.logError(TAG, "Failed to parse the recurrence of the appointment which is to be updated.", ex)
            // we have an invalid recurrence rule
            true
        }
    }

    /**
     * Get recurrence rule from [appointment]
     */
    @Throws(ServiceLocalException::class)
    @Keep2
    fun getRecurrenceRule(): String? {
        // Returns null when the appointment has no recurrence; otherwise the rule text is derived
        // from both the recurrence and the appointment.
        appointment.getOrNull(::readRecurrence)?.let {
            return it.toRecurrenceRule(appointment)
        }
        return null
    }

    /**
     * Resolve the time zone for the event, falling back to [timeZone].
     */
    @Keep2
    override fun resolveTimeZone(allDay: Boolean): TimeZone {
        // TimeZone.getTimeZone returns GMT for an unknown id, so the fallback to timeZone is taken
        // when getTimeZoneId returns null.
        getTimeZoneId(allDay)?.let { id ->
            TimeZone.getTimeZone(id)?.let { return it }
        }
        return timeZone
    }

    /***
     * Update recurrence of the [appointment]
     */
    @Keep2
    fun updateRecurrence() {

        // The start read here is the one updateTimes may just have written; without a start the
        // recurrence is left untouched.
        val startDate = appointment.getOrNull(::readStartValue) ?: run {
            Logger2.error(TAG, "No need to update recurrence as the appointment is invalid(no start date).")
            return
        }

        val rrule = entityValues.getAsString(CalendarContract.Events.RRULE)
        if (isRecurrenceChanged(rrule)) {
            try {
                // A null or empty RRULE clears the recurrence; otherwise the rule is parsed
                // against the start date. The two flags are set only after the assignment
                // succeeds.
                appointment.recurrence = if (rrule == null || rrule.isEmpty()) null else parseRecurrence(rrule, startDate)
                allDay = true
                attendeesPresent = true
            } catch (ex: EwsRecurrenceParsingException) {
                // A parse failure is logged with an empty message and leaves the recurrence and
                // both flags as they were.
                Logger2.logError(TAG, "", ex)
            }
        }
    }

    /**
     * Whether the account owner organizes this event.
     */
    override val isRecurring: Boolean
        @Keep2
        get() {
            // Checks run in order: the entity's IS_ORGANIZER flag, the owner address matching the
            // organizer's address, then a new appointment or one whose response type is Organizer.
            // A null organizer never matches because ownerAddress is non-null.
            if (entityValues.getAsBoolean(CalendarContract.Events.IS_ORGANIZER) == true) return true
            if (ownerAddress == organizer?.address) return true
            return appointment.isNew() || appointment.getOrNull(::readMyResponseType) == MeetingResponseType.Organizer
        }

    /**
     * Runs action and sets allDay to true only when the two values differ by equals; two nulls
     * count as unchanged.
     */
    fun <T> updateIfChanged(current: T, updated: T, action: () -> Unit) {
        if (current != updated) {
            allDay = true
            action()
        }
    }

    /**
     * Update each attendee collection of the [appointment] object according to [newList].
     */
    @Keep2
    fun updateAttendees(attendeeCollection: AttendeeCollection, newList: List<AttendeeDataTORTERO>) {
        // Three cases: an empty newList clears a non-empty collection; an empty collection
        // receives every new entry; otherwise entries are matched by address, dropping those
        // absent from newList and adding those not yet present.
        if (newList.isEmpty()) {
            if (attendeeCollection.count > 0) {
                attendeeCollection.clear()
                allDay = true
            }
        } else if (attendeeCollection.count == 0) {
            newList.forEach { attendeeCollection.add(it.toAttendee()) }
            allDay = true
        } else {
            // A null items list ends the update without any change.
            val items = attendeeCollection.items ?: return

            // Looping over a copy lets attendeeCollection.remove run without altering the list
            // being iterated. For example, current a,b and new b,c removes a, then adds c.
            for (i in items.toList()) {
                if (newList.isEmpty() || !newList.any { it.address == i.address }) {
                    attendeeCollection.remove(i)
                    allDay = true
                }
            }

            for (a in newList) {
                if (items.isEmpty() || !items.any { it.address == a.address }) {
                    attendeeCollection.add(a.toAttendee())
                    allDay = true
                }
            }
        }
    }

    /**
     * The address is copied only when non-null, while the name is always assigned, even when null.
     */
    fun AttendeeDataTORTERO.toAttendee() = Attendee().also { a ->
        address?.let { a.address = it }
        a.name = name
    }
}
