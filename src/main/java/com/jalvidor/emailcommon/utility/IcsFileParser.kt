/*
 * Reads an iCalendar file from a Uri with the Biweekly library and turns its events into
 * parcelable IcsEvent values that use Android calendar provider constants. Both public entry
 * points go through parseCalendar. It opens the stream with openInputStream, parses it with
 * parseCalendars, rejects files that do not hold exactly one calendar with at least one event, and
 * logs parse warnings. Both hooks are open so a subclass can supply the stream or the parsed
 * calendars. parseEvent maps one VEvent: date-only values become all-day events at local midnight,
 * and weekly recurrence rules without BYDAY get the start day added.
 */
package com.jalvidor.emailcommon.utility

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.CalendarContract
import app.archive.AttachmentUtils
import app.archive.HtmlLinkifier
import biweekly.Biweekly
import biweekly.ICalVersion
import biweekly.ICalendar
import biweekly.component.VAlarm
import biweekly.component.VEvent
import biweekly.io.ParseWarning
import biweekly.io.TimezoneInfo
import biweekly.io.WriteContext
import biweekly.io.scribe.property.RecurrenceRuleScribe
import biweekly.property.Attendee
import biweekly.property.Classification
import biweekly.property.RecurrenceRule
import biweekly.util.ICalDate
import com.jalvidor.calendar.CalendarEventModel.ReminderEntry
import com.jalvidor.common.logging.LogTags
import app.di4.AppComponent
import logging.Logger
import v.k1_2
import v.l1_2
import java.io.IOException
import java.io.InputStream
import java.util.Calendar

/**
 * A helper class for reading Ics Files and extracting [IcsFileParser.IcsEvent] information.
 */
open class IcsFileParser {

    /**
     * Prefixed tag used by both the parse-error log and the warning log.
     */
    private val logTag: String = LogTags.prefixTag("IcsFileParser")

    /**
     * Read from [uri] the contents of an `.ics` file and parse out the basic information of its events.
     */
    @l1_2
    @Throws(InvalidIcsFileException::class, UnSupportedIcsFileException::class, IllegalStateException::class)
    fun parseEvents(uri: Uri): List<IcsEvent> {
        val iCalendar = parseCalendar(uri)
        // Null entries are removed, then each event is mapped with the timezone info and version
        // of iCalendar. Events whose flag from parseEvent is true are dropped. These are events
        // with a RECURRENCE-ID, so only events without one are returned.
        return parseCalendar(uri).events.filterNotNull().map { parseEvent(it, iCalendar.timezoneInfo, iCalendar.version) }.filter { !it.second }.map { it.first }
    }

    @l1_2
    @Throws(InvalidIcsFileException::class, UnSupportedIcsFileException::class)
    fun hasMultipleEvents(uri: Uri): Boolean {
        // Validation throws on a calendar with no events, so this is false only for exactly one
        // event. Unlike parseEvents, it also counts events that carry a RECURRENCE-ID.
        return parseCalendar(uri).events.size > 1
    }

    /**
     * Parse a single [VEvent] to [IcsEvent]
     */
    @k1_2
    fun parseEvent(vEvent: VEvent, tzInfo: TimezoneInfo, version: ICalVersion): Pair<IcsEvent, Boolean> {
        // A UID is mandatory; an event without one aborts the whole parse with
        // InvalidIcsFileException.
        val eventUid = vEvent.uid?.value ?: throw InvalidIcsFileException("No UID defined for event")
        val event = IcsEvent(uid = eventUid)

        event.organizer = vEvent.organizer?.email
        event.title = vEvent.summary?.value
        val startDate: ICalDate? = vEvent.dateStart?.value
        // A start value without a time part marks the event all day and moves it to local
        // midnight. If DTSTART is absent, allDay is still set and startTime keeps its
        // construction-time default.
        if (startDate?.hasTime() == true) {
            event.startTime = startDate.time
        } else {
            event.allDay = true
            startDate?.let { event.startTime = toStartOfDay(startDate) }
        }
        val endDate: ICalDate? = vEvent.dateEnd?.value
        if (endDate?.hasTime() == true) {
            event.endTime = endDate.time
        } else {
            event.allDay = true
            endDate?.let { event.endTime = toStartOfDay(endDate) }
        }
        // An event that ends exactly one day after it starts is treated as an all day event
        if (isOneDayEvent(event.startTime, event.endTime)) {
            event.allDay = true
        }

        event.location = vEvent.location?.value
        // Only alarms with a relative trigger duration survive; see toReminderEntries.
        event.alarms = vEvent.alarms.toReminderEntries()
        // The organizer's email is passed so that the organizer is not listed as an attendee.
        event.attendees = vEvent.attendees.formatAttendees(event.organizer)
        event.description = vEvent.description?.value?.let {
            // Linkifying is gated per call by a runtime feature flag; when it is off, the raw
            // DESCRIPTION text is kept.
            if (AppComponent.getInstance().featureFlags().isEnabled("enable_calendar_html_sync"))
                HtmlLinkifier.formatWithLinks(it)
            else
                it
        }
        // DTSTAMP supplies lastModified; a DTSTAMP without a value falls back to now. Without
        // DTSTAMP, the field keeps its constructor default.
        vEvent.dateTimeStamp?.let {
            event.lastModified = it.value?.time ?: Calendar.getInstance().timeInMillis
        }
        event.accessLevel = vEvent.classification.toAccessLevel()
        // This passes the already-normalised startTime, so an added BYDAY reflects the local day
        // of the start.
        event.rRule = buildRecurrenceRule(version, tzInfo, vEvent.recurrenceRule, event.startTime)

        // The second value is true when the event has a RECURRENCE-ID; parseEvents uses it to
        // discard such events.
        return Pair(event,vEvent.recurrenceId != null)
    }

    /**
     * One calendar day is added in the default time zone, and the end must match that to the
     * millisecond. Across a daylight-saving change, the matching span is therefore 23 or 25 hours,
     * not 86,400,000 ms.
     */
    private fun isOneDayEvent(startTime: Long, endTime: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTime
            calendar.add(Calendar.DATE, 1)
            return endTime == calendar.time.time
    }

    /**
     * Alarms without a trigger, or whose trigger duration has no minutes component, are skipped.
     * The minutes component is passed to ReminderEntry.valueOf together with 0, and a null list
     * gives an empty result.
     */
    private fun List<VAlarm>?.toReminderEntries(): List<ReminderEntry> {
        return this?.filter { it.trigger != null }
                ?.filter { it.trigger.duration?.minutes != null }
                ?.map { ReminderEntry.valueOf(it.trigger.duration.minutes.toInt(), 0) }
                ?: emptyList()
    }

    /**
     * The comparison is plain equality, so when the organizer is null any attendee with a null
     * email is also excluded. Each remaining entry is the common name followed by the email in
     * angle brackets.
     */
    private fun List<Attendee>?.formatAttendees(organiser: String?): List<String> {
        // exclude the organizer from attendees
        return this?.filter { it.email != organiser }
                ?.map { it.commonName + " <${it.email}>" }
                ?: emptyList()
    }

    /**
     * Sets a given ICalDate to 00:00 ie start of the day and returns the new time in milliseconds
     */
    private fun toStartOfDay(iDate: ICalDate): Long {
        // The default time zone is used, so 14:30 local time becomes 00:00 of the same local day.
        val calendar = Calendar.getInstance()
        calendar.time = iDate
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time.time
    }

    @k1_2
    @Throws(IOException::class)
    open fun parseCalendars(stream: InputStream, warnings: MutableList<List<ParseWarning>>): MutableList<ICalendar> {
        // All calendars in the stream are returned, and warnings receives one list of ParseWarning
        // per parsed calendar.
        return Biweekly.parse(stream).warnings(warnings).all()
    }

    private fun parseCalendar(uri: Uri): ICalendar {
        // A stream that cannot be opened surfaces as a plain IOException, because this happens
        // outside the try that wraps parse errors.
        val inputStream = openInputStream(uri) ?: throw IOException("Could not open file")
        // use closes the stream after validation, whether the method returns or throws.
        inputStream.use {
            val warnings = mutableListOf<List<ParseWarning>>()
            val iCalendars: List<ICalendar>
            try {
                iCalendars = parseCalendars(it, warnings)
            } catch (e: IOException) {
                val exception = InvalidIcsFileException("Error encountered while parsing ics file", e)
                Logger.errorWithThrowable(logTag, exception, "Error encountered while parsing ics file")
                throw exception
            }
            // Validation must run before the index below; it guarantees exactly one calendar.
            validateCalendars(iCalendars, warnings)
            return iCalendars[0]
        }
    }

    /**
     * Zero calendars or a calendar with no events is invalid, and more than one calendar is
     * unsupported. Warnings are logged only when the checks pass.
     */
    private fun validateCalendars(iCalendars: List<ICalendar>, warnings: MutableList<List<ParseWarning>>) {
        if (iCalendars.isEmpty()) {
            throw InvalidIcsFileException("No calendar objects in ics file")
        } else if (iCalendars.size > 1) {
            throw UnSupportedIcsFileException("Nested ics file types not supported")
        } else if (iCalendars[0].events.size == 0) {
            throw InvalidIcsFileException("No events found in ics file")
        }
        logWarnings(warnings)
    }

    /**
     * Logs the parse warnings at debug level.
     */
    private fun logWarnings(warnings: MutableList<List<ParseWarning>>) {
        val logs = formatWarnings(warnings)
        if (logs.isNotEmpty()) {
            Logger.debug(logTag, logs)
        }
    }

    /**
     * Calendars with no warnings are skipped, but indexes keep their position. For two calendars
     * where only the second has warnings A and B, the result is "iCal 1: A, B \n".
     */
    private fun formatWarnings(warnings: MutableList<List<ParseWarning>>): String {
        val builder = StringBuilder()
        warnings.forEachIndexed { index, parseWarnings ->
            val logs = parseWarnings.joinToString()
            if (logs.isNotEmpty()) {
                builder.append("iCal $index: $logs \n")
            }
        }
        return builder.toString()
    }

    @k1_2
    open fun openInputStream(uri: Uri): InputStream? {
        // This default reads through the attachment helper; subclasses can override it to supply
        // another stream.
        return AttachmentUtils.openAttachmentStream(uri)
    }

    /**
     * Writes the rrule as text. If a weekly rrule does not specify byday, the day of the week of the
     * start time is added to the rrule; otherwise the rule is left as is.
     */
    private fun buildRecurrenceRule(version: ICalVersion, info: TimezoneInfo, rule: RecurrenceRule?, startTime: Long): String? {
        // The scribe needs the calendar's version and timezone info to write the RRULE value in
        // its text form.
        val context = WriteContext(version, info, null)
        if (rule == null) return null
        var recurrenceRule = RecurrenceRuleScribe().writeText(rule, context)
        // Check for weekly rule with no byday property
        if (recurrenceRule.contains("WEEKLY")) {
            if (!recurrenceRule.contains("BYDAY")) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startTime
                val dayOfWeek = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> "SU"
                    Calendar.MONDAY -> "MO"
                    Calendar.TUESDAY -> "TU"
                    Calendar.WEDNESDAY -> "WE"
                    Calendar.THURSDAY -> "TH"
                    Calendar.FRIDAY -> "FR"
                    Calendar.SATURDAY -> "SA"
                    else -> {
                        // Only the seven Calendar day constants are mapped; any other value aborts
                        // with InvalidIcsFileException.
                        throw InvalidIcsFileException("Invalid day of week for startTime: $startTime")
                    }
                }
                recurrenceRule += ";BYDAY=$dayOfWeek"
            }
        }
        return recurrenceRule
    }

    /**
     * A missing classification, or any value that is not confidential, private or public, maps to
     * ACCESS_DEFAULT.
     */
    private fun Classification?.toAccessLevel(): Int {
        return when {
            this == null -> CalendarContract.Events.ACCESS_DEFAULT
            this.isConfidential -> CalendarContract.Events.ACCESS_CONFIDENTIAL
            this.isPrivate -> CalendarContract.Events.ACCESS_PRIVATE
            this.isPublic -> CalendarContract.Events.ACCESS_PUBLIC
            else -> CalendarContract.Events.ACCESS_DEFAULT
        }
    }

    /**
     * The time defaults are evaluated when each instance is constructed, so an unset startTime or
     * endTime holds the creation time.
     */
    data class IcsEvent(val uid: String,
                        var organizer: String? = null,
                        var title: String? = null,
                        var allDay: Boolean = false,
                        var startTime: Long = Calendar.getInstance().timeInMillis,
                        var endTime: Long = Calendar.getInstance().timeInMillis,
                        var rRule: String? = null,
                        var location: String? = null,
                        var alarms: List<ReminderEntry> = emptyList(),
                        var attendees: List<String> = emptyList(),
                        var description: String? = null,
                        var accessLevel: Int = CalendarContract.Events.ACCESS_DEFAULT,
                        var availability: Int = CalendarContract.Events.AVAILABILITY_BUSY,
                        // The time at which the event was last changed.
                        var lastModified : Long = Calendar.getInstance().timeInMillis): Parcelable {

        /**
         * Fields are read in the exact order writeToParcel writes them, so reordering one side
         * breaks the other. The uid and both lists are asserted non-null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readByte() != 0.toByte(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(ReminderEntry.CREATOR)!!,
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()) {
        }

        override fun toString(): String {
            // The label for organizer is spelled "organiser" in the output.
            return "IcsEvent(uid=$uid, organiser=$organizer, title=$title, isAllDay=$allDay, startTime=$startTime, endTime=$endTime, rRule=$rRule, location=$location, alarms=$alarms, attendees=$attendees, description=$description, accessLevel=$accessLevel, availability=$availability, lastModified=$lastModified)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uid)
            parcel.writeString(organizer)
            parcel.writeString(title)
            parcel.writeByte(if (allDay) 1 else 0)
            parcel.writeLong(startTime)
            parcel.writeLong(endTime)
            parcel.writeString(rRule)
            parcel.writeString(location)
            parcel.writeTypedList(alarms)
            parcel.writeStringList(attendees)
            parcel.writeString(description)
            parcel.writeInt(accessLevel)
            parcel.writeInt(availability)
            parcel.writeLong(lastModified)
        }

        override fun describeContents(): Int {
            // Zero declares no file descriptors among the parcelled contents.
            return 0
        }

        /**
         * Parcelable requires this CREATOR companion, which rebuilds events through the Parcel
         * constructor.
         */
        companion object CREATOR : Parcelable.Creator<IcsEvent> {
            override fun createFromParcel(parcel: Parcel): IcsEvent {
                return IcsEvent(parcel)
            }

            override fun newArray(size: Int): Array<IcsEvent?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * message is overridden to return msg, and the optional cause is forwarded to Exception.
     */
    class InvalidIcsFileException(val msg: String = "Ics file is corrupted", cause: Throwable? = null): Exception(msg, cause) {
        override val message: String?
            get() = msg
    }

    /**
     * Unlike InvalidIcsFileException, no cause is accepted, and message comes only from msg.
     */
    class UnSupportedIcsFileException(val msg: String = "Unsupported ics file type"): Exception() {
        override val message: String?
            get() = msg
    }
}
