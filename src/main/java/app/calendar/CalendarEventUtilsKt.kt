/*
 * Extension properties and functions on CalendarEventModel that derive flags from access level,
 * organizer state and protocol version, and that copy values in from a CalendarRecord or an
 * EventInfo. applyUpdate moves the event to another calendar and passes the new display color to
 * updateSelection, which decides whether the event color follows it. populateFromEventInfo fills a
 * model and supplies default times, and toInstanceQuery turns startMillis and endMillis into day
 * and minute fields.
 */
package app.calendar

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.text.format.Time
import annotation2.Keep2
import app.calendar.ui.CalendarEvent2
import app.calendar.ui.CalendarRecord
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.calendar.event.EventConflictChecker
import com.jalvidor.calendar.provider.CalendarInstancesHelper
import exchange.protocol.EasProtocol

val CalendarEventModel.isLargeEvent: Boolean
    get() = mCalendarAccessLevel >= 200

/**
 * The checks run in order: not pending save gives false, a non-organizer gives true, an organizer
 * who cannot respond gives false, and otherwise it is true when there is no attendee data or there
 * is at least one attendee.
 */
val CalendarEventModel.canEdit: Boolean
    get() = when {
        !isPendingSave -> false
        !isOrganizer -> true
        !mOrganizerCanRespond -> false
        else -> !mHasAttendeeData || attendees.size != 0
    }

/**
 * Yields the event color once that is initialized, otherwise the calendar color.
 */
val CalendarEventModel.effectiveDay: Int
    get() = when {
        isCalendarColorInitialized() -> getEventColor()
        else -> getCalendarColor()
    }

val CalendarEventModel.statusCode
    get() = when {
        isStatusFlagSet() -> "2"
        else -> "1"
    }

val CalendarEventModel.isRepeating: Boolean
    get() = isOrganizer && EasProtocol.isAtLeast16_0(mProtocolVersion)

/**
 * Check if the calendar of this event is not a local one.
 */
val CalendarEventModel.isNotLocal
    get() = "LOCAL" != accountType

/**
 * canEdit and needsSync both start from this check.
 */
@get:Keep2
val CalendarEventModel.isPendingSave: Boolean
    get() = mCalendarAccessLevel >= 500 || calendarId == -1L

fun CalendarEventModel.needsSync(): Boolean {
    return isPendingSave && (isOrganizer || guestsCanModify)
}

val CalendarEventModel.isCalendarUriEmpty: Boolean
    get() = calendarUri?.isEmpty() ?: true

fun CalendarEventModel.resetSyncState() {
    mSyncState = 0
}

/**
 * Also true while the event color is uninitialized, whatever the argument.
 */
fun CalendarEventModel.isNotSameDay(day: Int): Boolean {
    return !isEventColorInitialized() || getEventColor() != day
}

/**
 * Applies the settings of the given calendar to this event.
 *
 * Returns true if there was any change.
 */
fun CalendarEventModel.applyUpdate(update: CalendarRecord?): Boolean {

    if (update == null) {
        return false
    }

    // Holds the display color of the record's color, which is later passed to updateSelection.
    val ownerAccount = CalendarUtils.getDisplayColor(update.color)

    // The update counts as unchanged only when the id, the initialized calendar color and the
    // display name all match; account, access level and reminder settings are not compared.
    if (update.id == calendarId && isCalendarColorInitialized() && ownerAccount == getCalendarColor() &&
        calendarDisplayName == update.displayName) {

        return false
    }

    calendarId = update.id
    calendarUri = update.uri?.toString()
    calendarDisplayName = update.displayName
    accountName = update.accountName
    accountType = update.accountType

    mCalendarServerId = update.serverId
    mProtocolVersion = update.protocolVersion

    this.ownerAccount = update.ownerAccount
    // organizer is set to the new owner account before refreshOrganizerState runs, so that call
    // sees the new values.
    organizer = this.ownerAccount

    refreshOrganizerState()

    updateSelection(ownerAccount)
    mCalendarAccessLevel = update.accessLevel
    maxReminders = update.maxReminders
    allowedReminders = update.allowedReminders
    allowedAttendeeTypes = update.allowedAttendeeTypes
    allowedAvailability = update.allowedAvailability
    // Reminders restart from a copy of the defaults, so later edits leave defaultReminders
    // untouched. hasAlarm follows from this list.
    reminders = ArrayList(defaultReminders)

    hasAlarm = reminders.size != 0

    setCalendarCapabilities(update.capabilities())
    setCalendarFeatures(update.features())

    // This comes after the organizer and protocol values are updated, so isRepeating reflects the
    // new calendar; otherwise the attachments start empty.
    if (!isRepeating) {
        mAttachments = ArrayList()
    }

    return true
}

/**
 * Fills this model from [eventInfo] and returns the start time, end time and uri of the event.
 */
fun CalendarEventModel.populateFromEventInfo(context: Context, eventInfo: CalendarController.EventInfo): Triple<Long, Long, Uri?> {
    // A missing time becomes -1, which the checks below replace with a default.
    var startTime = eventInfo.startTime?.toMillis(true) ?: -1L
    var endTime = eventInfo.endTime?.toMillis(true) ?: -1L

    var uri: Uri? = null

    if (eventInfo.id != -1L) {

        id = eventInfo.id
        this.uri = eventInfo.uri?.toString()
        uri = eventInfo.uri

    } else {
        // Only events without an id get allDay, and only an extraLong of exactly 16 makes it true.
        allDay = eventInfo.extraLong == 16L
    }

    eventInfo.startTime?.let { time ->
        timezone = time.timezone
    }

    if (!TextUtils.isEmpty(eventInfo.title)) {
        title = eventInfo.title
    }

    if (!TextUtils.isEmpty(eventInfo.location)) {
        location = eventInfo.location
    }

    if (!TextUtils.isEmpty(eventInfo.attachmentsJson)) {
        mAttachments = Attachment.fromJson(eventInfo.attachmentsJson)
    }

    if (!TextUtils.isEmpty(mProtocolVersion)) {
        mProtocolVersion = eventInfo.protocolVersion
    }

    // Covers the -1 from a missing start time as well as zero.
    if (startTime <= 0) {
        startTime = EventConflictChecker.getDefaultStartTime(System.currentTimeMillis())
    }

    // An end equal to the start is kept; an earlier or missing end gets a default derived from
    // startTime in the context's time zone.
    if (endTime < startTime) {
        endTime = EventConflictChecker.getDefaultEndTime(startTime, CalendarUtils.getTimeZone(context, null))
    }

    // Only a model with no event uri receives the times and calendar here; for an existing event
    // they come back only in the returned Triple.
    if (uri == null || uri == Uri.EMPTY) {
        startMillis = startTime
        endMillis = endTime
        calendarUri = eventInfo.calendarUri?.toString()
        calendarId = eventInfo.calendarId
    }

    return Triple(startTime, endTime, uri)
}

/**
 * Builds an instance query covering this event's start and end.
 */
fun CalendarEventModel.toInstanceQuery(): CalendarEvent2 {
    val vals = ContentValues()
    val local = Time()
    // Fills vals with the day and minute fields read below, for startMillis and endMillis.
    CalendarInstancesHelper.computeTimezoneDependentFields(startMillis, endMillis, local, vals)
    val calendarEvent = CalendarEvent2()
    calendarEvent.uri = Uri.parse(uri)
    calendarEvent.title = title
    calendarEvent.startDay = vals.getAsInteger("startDay")
    calendarEvent.endDay = vals.getAsInteger("endDay")
    calendarEvent.startMinute = vals.getAsInteger("startMinute")
    calendarEvent.endMinute = vals.getAsInteger("endMinute")
    calendarEvent.startMillis = startMillis
    calendarEvent.endMillis = endMillis
    return calendarEvent
}

/**
 * Sets the calendar color and resets the event color to it when the current event color
 * is not one of the calendar's event colors.
 */
fun CalendarEventModel.updateSelection(ownerAccount: Int) {
    // Captured before the overwrite, so the check below can tell whether the event color was
    // tracking the old calendar color.
    val old = getCalendarColor()

    setCalendarColor(ownerAccount)
    if (!isEventColorInitialized()) {
        setEventColor(getCalendarColor())
        return
    }

    if (getEventColor() != getCalendarColor()) {
        val availableDays = getCalendarEventColors()
        // For example, an event color equal to the old calendar color follows to the new one, and
        // a custom color is kept only if it is in the new calendar's palette.
        if (availableDays == null || availableDays.size == 0 || getEventColor() == old) {
            setEventColor(getCalendarColor())
            return
        }
        if (!availableDays.contains(getEventColor())) {
            setEventColor(getCalendarColor())
            return
        }
    }
}
