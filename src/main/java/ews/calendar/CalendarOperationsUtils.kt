package ews.calendar

import android.content.ContentValues
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Events
import app.availability.CalendarEventTORTERO
import app.availability.DeletedOccurrenceData
import calendar.recurrence.AttendeeStatusMapper
import calendar.recurrence.EventContentValues
import calendar.recurrence.toContentValues
import calendar.recurrence.toAttendeeValues
import calendar.sync.AttendeeUtils
import calendar.sync.CalendarSaveUtils
import calendar.sync.EventHashCalculator
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.provider.CalendarOperations
import com.jalvidor.email.calendar.CalendarUtils
import v.k1_2
import java.util.Date
import java.util.TimeZone

private val LOG_TAG: String = LogTags.prefixTag("CalOpsUtils")
private const val NO_ID = -1L

// Content values keys
private const val SYNC_DATA_KEY = "sync_data10"

// Extended property names
private const val MEETING_STATUS = "meeting_status"
private const val ATTENDEES = "attendees"
private const val EVENT_HASH = "eventHash"
private const val CATEGORY_LIST_KEY = "categories"
private const val CALENDAR_ATTACHMENT_SOURCE = "calendarAttachmentSource"
internal const val ORIGINAL_ALL_DAY = "originalAllDay"
internal const val ORIGINAL_SYNC_ID = "original_sync_id"
internal const val DTSTAMP_ITEM_KEY = "dtstamp"

// Meeting statuses
private const val NO_STATUS = 0
/**
 * Status is a bit set. For example, an attendee of a canceled meeting gets 1 or 2 or 4 = 7, and an
 * organizer of a live meeting gets 1.
 */
private const val MEETING_STATUS_ORGANIZER = 1
private const val MEETING_STATUS_ATTENDEE = 1 shl 1
private const val MEETING_STATUS_CANCELED = 1 shl 2

// Normal extended properties
private const val USER_ATTENDEE_STATUS = "userAttendeeStatus"

/**
 * Add the calendarAttachmentSource extended property.
 *
 * @return the value of the property
 */
internal fun CalendarOperations.writeAttachmentSource(
        event: CalendarEventTORTERO, calendarId: String,
        account: Account, backRef: Int?,
        parentEventItemId: String): String {

    val vals = event.toContentValues(calendarId, account)

    vals.forEach {
        // With a back reference the attachment links to the insert at that index. Without one,
        // addAttachmentToLast is used with the event id.
        if (backRef != null) {
            addAttachment(it, backRef, parentEventItemId)
        } else {
            addAttachmentToLast(it, event.id)
        }
    }

    // "1" when at least one attachment row was queued and "0" when the event yields none. The same
    // string is written and returned.
    val value = if (vals.isEmpty()) "0" else "1"

    writeProperty(CALENDAR_ATTACHMENT_SOURCE, value, backRef)

    return value
}

/**
 * Add the calendarAttachmentSource extended property.
 *
 * @return the value of the property
 */
internal fun CalendarOperations.writeAttachmentSource(
        event: CalendarEventTORTERO, calendarId: String,
        account: Account, parentEventItemId: String): String =
        writeAttachmentSource(event, calendarId, account, null, parentEventItemId)

/**
 * Writes organizer and attendee data. Note that attendee values retrieved from `event` are added
 * by reference (not copy) into the returned object.
 *
 * @param event CalendarEventTORTERO of the series
 * @param cv ContentValues of the series
 * @param ownerAddress Address of the User receiving this message
 * @return [AttendeeInfo2] instance holding the final list of attendees (excluding the owner)
 */
internal fun CalendarOperations.writeOrganizerAndAttendees(
        event: CalendarEventTORTERO, cv: ContentValues,
        ownerAddress: String): AttendeeInfo2 {

    val attendeeInfo = buildAttendeeInfo(event, cv, ownerAddress)
    // Destructuring follows AttendeeInfo2's order: attendees, owner values, organizer, status code.
    val (attendees, ownerVals, organizer, statusCode) = attendeeInfo

    AttendeeUtils.saveAttendees(NO_ID, attendees, this, cv, ownerVals,
            ownerAddress, organizer, statusCode)

    return attendeeInfo
}

/**
 * Write the categories extended property.
 *
 * @param event CalendarEventTORTERO of the series
 * @return stringified representation of the categories
 */
internal fun CalendarOperations.writeCategories(event: CalendarEventTORTERO): String? =
        writeCategories(event, null)

@k1_2
internal fun CalendarOperations.buildDeletedException(
        parentCv: ContentValues, originalStartTime: Long, timeZone: TimeZone): ContentValues {

    val vals = ContentValues()

    vals.put(Events.CALENDAR_ID, parentCv.getAsString(Events.CALENDAR_ID))
    // The occurrence's sync id is derived from the series sync id and the original start in epoch
    // millis, as a string.
    vals.put(Events._SYNC_ID,
            CalendarSaveUtils.buildInstanceSyncId(parentCv.getAsString(Events._SYNC_ID), originalStartTime.toString()))

    // The series values must carry ALL_DAY; if it is missing, this throws a NullPointerException.
    val allDay = parentCv.getAsInteger(Events.ALL_DAY)!!

    vals.put(Events.ALL_DAY, allDay)
    // The series all-day flag and sync id are kept on the exception so it can be tied back to its
    // series.
    vals.put(ORIGINAL_ALL_DAY, allDay)
    vals.put(ORIGINAL_SYNC_ID, parentCv.getAsString(Events._SYNC_ID))
    vals.put(Events.ORIGINAL_INSTANCE_TIME, originalStartTime)
    vals.put(Events.EVENT_TIMEZONE, parentCv.getAsString(Events.EVENT_TIMEZONE))
    vals.put(Events.SYNC_DATA2, parentCv.getAsString(Events.SYNC_DATA2))
    vals.put(Events.STATUS, Events.STATUS_CANCELED)
    vals.put(Events.DELETED, 1)

    // A missing start or end falls back to -1 before setTimeFields derives the exception's times.
    val dtStart = parentCv.getAsLong(Events.DTSTART) ?: -1
    val dtEnd = parentCv.getAsLong(Events.DTEND) ?: -1

    CalendarSaveUtils.setTimeFields(vals, dtStart, dtEnd, timeZone, allDay)

    // Only valid values are queued, but the values are returned either way.
    if (CalendarSaveUtils.isValidEventValues(vals)) {
        addSyncEvent(vals)
    }

    return vals
}

private fun CalendarOperations.writeAttendees(event: CalendarEventTORTERO, eventVals: ContentValues,
                                              account: Account, eventIndex: Int,
                                              msgOwnerEmail: String) {
    val (attendees, _, orgEmail, statusCode) = buildAttendeeInfo(event, eventVals, msgOwnerEmail)

    val emailBuilder = StringBuilder()

    attendees.forEach {
        val email = it.getAsString(Attendees.ATTENDEE_EMAIL)

        // Each email is followed by a backslash, so a@x and b@y become a@x\b@y\.
        emailBuilder.append(email).append("\\")

        // store called status for this user
        if (account.emailAddress.equals(email, ignoreCase = true) && !email.equals(orgEmail, ignoreCase = true)) {
            val status = AttendeeUtils.resolveAttendeeStatus(statusCode, it)

            addExtendedProperty(USER_ATTENDEE_STATUS, status.toString(), eventIndex)
        }

        // Each attendee row is queued against the exception insert at eventIndex.
        addEventAt(it, eventIndex)
    }

    val deliminatedAttendeeList = emailBuilder.toString()

    // With no attendees, neither HAS_ATTENDEE_DATA nor the attendees property is written.
    if (deliminatedAttendeeList.isNotEmpty()) {
        eventVals.put(Events.HAS_ATTENDEE_DATA, 1)
        addExtendedProperty(ATTENDEES, deliminatedAttendeeList, eventIndex)
    }
}

/**
 * Writes the exceptions of a series: a deleted exception for each of [deletedOccurrences] and a
 * modified exception for each of [eventsWithAttendees].
 *
 * @param contentValues ContentValues of the series
 * @param eventsWithAttendees List of modified occurrences to write
 * @param deletedOccurrences List of deleted occurrences to write
 * @param timeZone time zone of the series
 * @param account Account in question
 * @param ownerAddress Address of the User receiving this message
 * @param parentEventItemId item id of the series
 */
internal fun CalendarOperations.writeExceptions(
        contentValues: ContentValues,
        eventsWithAttendees: List<CalendarEventTORTERO>?,
        deletedOccurrences: List<DeletedOccurrenceData>?,
        timeZone: TimeZone, account: Account,
        ownerAddress: String, parentEventItemId: String) {

    // Deleted occurrences are queued before modified ones. A null list is skipped.
    deletedOccurrences?.forEach {
        buildDeletedException(contentValues, it.originalStart.time, timeZone)
    }

    eventsWithAttendees?.forEach {
        buildEventException(contentValues, it, timeZone, account, ownerAddress, parentEventItemId)
    }
}

/**
 * Writes event hash as an unlinked property.
 *
 * @param cv ContentValues of the series
 * @return the event hash
 */
internal fun CalendarOperations.writeEventHash(cv: ContentValues): Int =
        writeEventHash(cv, null)

/**
 * Writes event hash. Note that [cv] must have all added properties, including attendees.
 *
 * @param cv ContentValues of the series
 * @return the event hash
 */
internal fun CalendarOperations.writeEventHash(cv: ContentValues, eventIndex: Int?): Int =
        EventHashCalculator.computeHash(cv).apply {
            writeProperty(EVENT_HASH, this.toString(), eventIndex)
        }

/**
 * Write the meeting status into the event as an unlinked property.
 *
 * @return the meeting status
 */
internal fun CalendarOperations.writeMeetingStatus(event: CalendarEventTORTERO, cv: ContentValues): Int =
        writeMeetingStatus(event, cv, null)

/**
 * Write the meeting status into the event
 *
 * @param event CalendarEventTORTERO of the series
 * @param cv ContentValues of the series
 * @return the meeting status
 */
internal fun CalendarOperations.writeMeetingStatus(event: CalendarEventTORTERO,
                                                   cv: ContentValues, index: Int?): Int {
    // Only events explicitly marked as meetings get a status. Null counts as not a meeting, and
    // nothing is written.
    if (event.isMeeting != true) {
        return NO_STATUS
    }

    // A missing IS_ORGANIZER counts as not organizer, which sets the attendee flag.
    val isOrganizer = cv.getAsBoolean(Events.IS_ORGANIZER) ?: false
    val isCanceled = cv.getAsInteger(Events.STATUS) == Events.STATUS_CANCELED

    // organizer flag
    // attendee flag
    // canceled flag
    val status = MEETING_STATUS_ORGANIZER or
            (if (isOrganizer) NO_STATUS else MEETING_STATUS_ATTENDEE) or
            (if (isCanceled) MEETING_STATUS_CANCELED else NO_STATUS)

    writeProperty(MEETING_STATUS, status.toString(), index)

    return status
}

internal fun CalendarOperations.writeAlarm(contentValues: ContentValues, event: CalendarEventTORTERO): Int? =
        writeAlarm(contentValues, event, null)

internal fun CalendarOperations.writeAlarm(contentValues: ContentValues, event: CalendarEventTORTERO,
                                           eventIndex: Int?): Int? {

    // A reminder is used only when the reminder flag is explicitly true. Otherwise HAS_ALARM is 0
    // and no reminder row is queued.
    val minutes = if (event.isReminderSet == true) {
        event.reminderMinutesBeforeStart
    } else {
        null
    }

    contentValues.put(Events.HAS_ALARM, if (minutes != null) { 1 } else { 0 })

    if (minutes != null) {
        // With an index the reminder links to the insert at that position; otherwise addReminder
        // is used.
        if (eventIndex != null) {
            addReminderAt(minutes, eventIndex)
        } else {
            addReminder(minutes)
        }
    }

    return minutes
}

/**
 * Builds a modified exception (either instance or future exception) from the given [event].
 *
 * @param parentCv ContentValues of the series
 * @param event [CalendarEventTORTERO] to build exception from
 * @param timeZone time zone of the series
 * @param account the [Account] in question
 * @param ownerAddress email address of the user who sent/received/will receive this message
 * @param parentEventItemId item id of the series
 */
@k1_2
internal fun CalendarOperations.buildEventException(parentCv: ContentValues, event: CalendarEventTORTERO,
                                                    timeZone: TimeZone, account: Account,
                                                    ownerAddress: String, parentEventItemId: String
): ContentValues? {

    val calId = parentCv.getAsString(Events.CALENDAR_ID)
    // True only when the series values mark the user as organizer; null counts as false.
    val forceNonZero = parentCv.getAsBoolean(Events.IS_ORGANIZER) == true

    // calId must be present. If build returns null, nothing is queued and null is returned.
    val masterEventValues = EventContentValues(event, calId!!, forceNonZero).toContentValues(timeZone)

    masterEventValues?.apply {
        // copy truth value of ALL_DAY of master event
        put(ORIGINAL_ALL_DAY, parentCv.getAsInteger(Events.ALL_DAY))
        put(ORIGINAL_SYNC_ID, parentCv.getAsString(Events._SYNC_ID))

        // index of the exception's insert operation, used as back reference below
        val index = operationCount

        // operationCount is read before addSyncEvent, so the index points at this exception's own
        // insert, which every write below references.
        addSyncEvent(this)

        // write exception-relevant information
        writeMeetingStatus(event, this, index)
        writeEventHash(this, index)
        writeAlarm(this, event, index)
        writeCategories(event, index)
        writeDtStamp(event, index)
        writeAttendees(event, this, account, index, ownerAddress)
        writeAttachmentSource(event, calId, account, index, parentEventItemId)
    }

    return masterEventValues
}

internal fun CalendarOperations.writeCategories(event: CalendarEventTORTERO, index: Int?): String? =
        event.categories?.let {
            // An empty category list writes nothing and returns null, like a null list.
            if (!it.isEmpty()) {
                val sb = StringBuilder()
                // Each category is followed by a backslash, so Red and Work become Red\Work\.
                it.forEach { cat -> sb.append(cat).append("\\")}
                sb.toString().apply { writeProperty(CATEGORY_LIST_KEY, this, index) }
            } else {
                null
            }
        }

internal fun CalendarOperations.writeDtStamp(event: CalendarEventTORTERO): Date? =
        writeDtStamp(event, null)

internal fun CalendarOperations.writeDtStamp(event: CalendarEventTORTERO, index: Int?): Date? {
    event.dateTimeCreated?.let {
            // The creation time is stored as an iCal date string. When it is null, nothing is
            // written.
            writeProperty(DTSTAMP_ITEM_KEY, CalendarUtils.millisToIcalDateString(it.time), index)
            return it
        }

    return null
}

/**
 * The email match ignores case. Returns null when no attendee matches or the match has no name.
 */
private fun findAttendeeName(list: List<ContentValues>, email: String?): String? =
        list.find { email.equals(it.getAsString(Attendees.ATTENDEE_EMAIL), ignoreCase = true) }
                ?.getAsString(Attendees.ATTENDEE_NAME)

/**
 * Builds attendee related data for the given `event` and `values`
 *
 * @param event CalendarEventTORTERO of the series
 * @param values Event content values of the series
 * @param msgOwnerEmail Address of the User receiving this message
 * @return [AttendeeInfo2] instance holding the final list of attendees (excluding the owner)
 */
private fun buildAttendeeInfo(event: CalendarEventTORTERO, values: ContentValues,
                              msgOwnerEmail: String): AttendeeInfo2 {

    val attendees = event.toAttendeeValues().toMutableList()

    event.organizer?.let { orgRef ->
        CalendarSaveUtils.buildOrganizerValues(orgRef.name, orgRef.address)?.run {
            // The organizer is appended when its values can be built, so later loops handle it
            // like any attendee.
            attendees.add(this)
        }
    }

    val statusCode = AttendeeStatusMapper.toStatusCode(event.myResponseType)

    val ownerName =
            findAttendeeName(attendees, msgOwnerEmail) ?: msgOwnerEmail
    val owner = AttendeeUtils.createAttendeeValues(msgOwnerEmail, ownerName)
    // ORGANIZER must already be set in values; otherwise this throws.
    val organizer = values.getAsString(Events.ORGANIZER)!!

    return AttendeeInfo2(attendees, owner, organizer, statusCode)
}

private fun CalendarOperations.writeProperty(name: String, value: String, backRef: Int?) {
    // A back reference links the property to the insert at that index. Without one it is written
    // unlinked.
    if (backRef != null) {
        addExtendedProperty(name, value, backRef)
    } else {
        addUnlinkedProperty(name, value)
    }
}
