@file:JvmName("CalendarEventModelUtils")

package modelutils

import com.jalvidor.calendar.CalendarEventModel
import exchange.protocol.EasProtocol
import java.util.Calendar

// Questions the redesigned editor's view model asks of a CalendarEventModel, written from its
// calls and from what the model's fields and neighbours (app.calendar.CalendarEventUtilsKt) state.

/** No calendar chosen yet: the model's calendar id is still -1 (as CalendarEventUtilsKt.isPendingSave reads it). */
fun CalendarEventModel.hasNoCalendar(): Boolean = calendarId == -1L

/** The chosen calendar takes reminders: its MAX_REMINDERS (copied into maxReminders) is above 0. */
fun CalendarEventModel.canHaveReminders(): Boolean = maxReminders > 0

/**
 * Attachments can be added: the organizer on EAS 16.0 or later (CalendarEventUtilsKt.applyUpdate
 * clears them otherwise; EasProtocol.supportsInviteAttachments states the version).
 */
fun CalendarEventModel.supportsAttachments(): Boolean =
        isOrganizer && EasProtocol.supportsInviteAttachments(mProtocolVersion)

/**
 * The event can be modified: its organizer, or a guest where guests can modify (the model's
 * isOrganizer / guestsCanModify, the same statement CalendarEventUtilsKt.needsSync makes).
 */
fun CalendarEventModel.isModifiable(): Boolean = isOrganizer || guestsCanModify

/** Back to the availability a new model has (busy). */
fun CalendarEventModel.resetAvailability() {
    availability = CalendarEventModel.AVAILABILITY_BUSY
}

/** The event's color: its own once set, else its calendar's (as updateSelection / EditEventView give it). */
fun CalendarEventModel.resolveColor(): Int =
        if (isEventColorInitialized()) getEventColor() else getCalendarColor()

/** The same calendar at midnight (00:00:00.000) of its day. */
fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * The calendar restricts invitees: a Lotus calendar, whose all-day events take none (the rule
 * getAttendeesMessageRes of the editor's view model states for Lotus).
 */
fun CalendarEventModel.hasAttendeeRestrictions(): Boolean = isLotus

/**
 * The description's format to save with the description the editor holds: HTML ("2") when the
 * model's description is HTML and not empty, else plain text ("1"), the model's two formats (isHtml).
 */
fun CalendarEventModel.resolveDescriptionType(): String =
        if (isHtml() && !description.isNullOrEmpty()) "2" else "1"
