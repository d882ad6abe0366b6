package calendar.recurrence

import android.content.ContentValues
import android.content.Entity
import annotation2.Keep2
import app.availability.AccountInfo
import app.availability.AttendeeDataTORTERO
import app.calendar.provider.AttachmentAuthority
import com.jalvidor.common.calendar.contract.CalendarUris
import app.calendar3.CalendarTimeZones
import com.jalvidor.emailcommon.provider.Account
import java.util.TimeZone
import microsoft.exchange.webservices.data.property.complex.EmailAddress

/**
 * Converts an Android Calendar Provider [Entity] (event + attendee + reminder rows)
 * into a [AccountInfo].
 *
 * @property account The account model object used for obtaining Calendar Provider URIs.
 * @property entity The CP entity which contains the event details.
 * @property ownerAddress The owner's email address.
 */
abstract class EntityCalendarConverter(
    val account: Account,
    val entity: Entity,
    val ownerAddress: String
) {
    protected val entityValues: ContentValues = entity.entityValues

    protected var allDay: Boolean = false
    /**
     * Captured once when the object is built. Later changes to the default zone do not affect this
     * instance.
     */
    @Keep2
    protected val timeZone: TimeZone = TimeZone.getDefault()
    protected var attendeesPresent: Boolean = false
    @Keep2
    protected var organizer: AttendeeDataTORTERO? = null
    /**
     * readSubValues only appends to these lists. Calling it again adds the same rows again.
     */
    protected val requiredAttendees = ArrayList<AttendeeDataTORTERO>()
    protected val optionalAttendees = ArrayList<AttendeeDataTORTERO>()
    protected val resourceAttendees = ArrayList<AttendeeDataTORTERO>()
    /**
     * Stays null when there is no reminder row. With several reminder rows, the last one read
     * wins.
     */
    protected var reminderMinutes: Int? = null
    val extraValues: MutableList<ContentValues> = mutableListOf()

    // ── Abstract members ──────────────────────────────────────────────────────

    @get:Keep2
    protected abstract val isRecurring: Boolean

    // ── Protected helpers ─────────────────────────────────────────────────────

    /** True if any attendees were collected during [readSubValues]. */
    val hasPendingAttendees: Boolean
        get() = requiredAttendees.isNotEmpty() || optionalAttendees.isNotEmpty() || resourceAttendees.isNotEmpty()

    /** The attendeesPresent flag the subclass sets while converting, read by the up-sync. */
    val isAttendeesPresent: Boolean
        get() = attendeesPresent

    /** The allDay flag the subclass sets while converting, read by the up-sync. */
    val isAllDay: Boolean
        get() = allDay

    /**
     * Reads an epoch-millisecond value from [entityValues].
     * All-day values are adjusted with [allDayAnchorTz] if [isAllDay] is true.
     */
    @Keep2
    protected fun getAdjustedTime(
        key: String, isAllDay: Boolean, allDayAnchorTz: TimeZone = this.timeZone
    ): Long? = entityValues.getAsLong(key)?.let { ms ->
        if (isAllDay) CalendarTimeZones.toLocalTime(ms, allDayAnchorTz) else ms
    }

    /**
     * Resolves a [TimeZone] from the Calendar Provider entity. Returns the default time zone
     * if the ID is blank or unknown (an unknown ID resolves to GMT).
     */
    @Keep2
    protected open fun resolveTimeZone(isAllDay: Boolean): TimeZone {
        // A null or empty ID falls back to the captured default zone.
        val tzId = getTimeZoneId(isAllDay).takeUnless { it.isNullOrEmpty() } ?: return timeZone
        val tz = TimeZone.getTimeZone(tzId)
        // TimeZone.getTimeZone returns GMT for an unrecognised ID. A GMT result from any other ID
        // therefore means unknown, e.g. "Foo/Bar" gives the default zone. An explicit "GMT" is
        // kept.
        return if (tz.id == "GMT" && tzId != "GMT") timeZone else tz
    }

    /**
     * All-day events read their zone from sync_data1. Other events read it from eventTimezone.
     */
    protected fun getTimeZoneId(isAllDay: Boolean): String? = if (isAllDay)
        entityValues.getAsString("sync_data1")
    else
        entityValues.getAsString("eventTimezone")

    /**
     * Parses and converts an attendee [ContentValues] row from the Calendar Provider entity
     * into an [AttendeeDataTORTERO] and stores it in the correct list
     * (organizer, required, optional, or resource).
     */
    protected fun addAttendee(v: ContentValues) {
        val cpAttendee: EmailAddress = v.toAttendee()
        val attendee = AttendeeDataTORTERO(cpAttendee.address, cpAttendee.name, null)
        // Relationship and type are checked independently, so an organizer row is also added to a
        // type list when its type is 1–3. When several organizer rows exist, the last one wins.
        when (v.getAsInteger("attendeeRelationship")) {
            // organizer relationship
            2 -> organizer = attendee
        }
        // A null or unlisted type drops the attendee from all three lists.
        when (v.getAsInteger("attendeeType")) {
            1 -> requiredAttendees.add(attendee)  // required
            2 -> optionalAttendees.add(attendee)  // optional
            3 -> resourceAttendees.add(attendee)  // resource
        }
    }

    /**
     * Reads attendees, the reminder minutes, and any extra data rows from [entity]'s
     * sub-values.
     */
    protected fun readSubValues() {
        // A null subValues list reads nothing. Rows whose URI matches none of the three account
        // URIs are ignored.
        entity.subValues?.forEach { subValue ->
            val uri = subValue.uri
            when {
                uri == CalendarUris.getRemindersUri(account) -> {
                    reminderMinutes = subValue.values.getAsInteger("minutes")
                }
                uri == CalendarUris.getAttendeesUri(account) -> {
                    addAttendee(subValue.values)
                }
                uri == AttachmentAuthority.CalendarAttachmentUris.attachmentUri() -> {
                    extraValues.add(subValue.values)
                }
            }
        }
    }

    abstract val eventModel: AccountInfo

    /** Event model supplied by the subclass. */
    abstract fun getEventModelSource(): AccountInfo
}
