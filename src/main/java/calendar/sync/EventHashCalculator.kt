package calendar.sync

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.ExtendedProperties
import app.logging11.Logger2
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Events
import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Helpers of the calendar sync over the values of calendar provider entities.
 */
object EventHashCalculator {

    /**
     * Reads a flag column of an event's values (HAS_ALARM, ALL_DAY ...): the provider stores them as
     * 0/1 integers, which ContentValues reads as a Boolean (any non-zero number is true). A column
     * that is missing or null counts as false.
     */
    @JvmStatic
    fun getBooleanValue(values: ContentValues, key: String): Boolean = values.getAsBoolean(key) ?: false

    /**
     * The hash of an event's values that the sync stores as its "eventHash" extended property: over
     * each column and its value, in column order, so the same values always give the same hash.
     */
    @JvmStatic
    fun computeHash(values: ContentValues): Int = values.keySet().sorted().map { "$it=${values.get(it)}" }.hashCode()

    /**
     * A time in milliseconds as the EAS requests write date-times (ISO 8601 in UTC, e.g.
     * 2024-01-31T09:30:00.000Z), as EasProtocol.UTC_DATE_FORMAT writes them.
     */
    @JvmStatic
    fun formatDateTimeToRFC8601(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))

    /**
     * The provider's attendee status of an EAS ResponseType (1 organizer, 2 tentative, 3 accepted,
     * 4 declined, 5 not responded), as AttendeeStatusMapper maps the server's response types: the
     * organizer counts as attending, no response yet is an open invitation, anything else none.
     */
    @JvmStatic
    fun statusFromResponseType(responseType: Int): Int = when (responseType) {
        1, 3 -> Attendees.ATTENDEE_STATUS_ACCEPTED
        2 -> Attendees.ATTENDEE_STATUS_TENTATIVE
        4 -> Attendees.ATTENDEE_STATUS_DECLINED
        5 -> Attendees.ATTENDEE_STATUS_INVITED
        else -> Attendees.ATTENDEE_STATUS_NONE
    }

    /**
     * The attendee status of an event that carries no response type, from its EAS BusyStatus
     * (0 free, 1 tentative, 2 busy, 3 out of office, 4 working elsewhere): a time held as busy is
     * accepted, a tentative one tentative, a free one has no status.
     */
    @JvmStatic
    fun statusFromBusyStatus(busyStatus: Int): Int = when (busyStatus) {
        1 -> Attendees.ATTENDEE_STATUS_TENTATIVE
        2, 3, 4 -> Attendees.ATTENDEE_STATUS_ACCEPTED
        else -> Attendees.ATTENDEE_STATUS_NONE
    }

    /**
     * The provider's availability of an EAS BusyStatus, on the scale the calendar's up-sync reads
     * back (EntityToCalendarEventTORTERO: busy, free, tentative, 3 out of office, 4 working
     * elsewhere; anything else tentative).
     */
    @JvmStatic
    fun availabilityFromBusyStatus(busyStatus: Int): Int = when (busyStatus) {
        0 -> Events.AVAILABILITY_FREE
        2 -> Events.AVAILABILITY_BUSY
        3 -> 3
        4 -> 4
        else -> Events.AVAILABILITY_TENTATIVE
    }

    /** The EAS BusyStatus of a stored availability (the inverse of [availabilityFromBusyStatus]). */
    @JvmStatic
    fun busyStatusFromAvailability(availability: Int): Int = when (availability) {
        Events.AVAILABILITY_FREE -> 0
        Events.AVAILABILITY_BUSY -> 2
        3 -> 3
        4 -> 4
        else -> 1
    }

    private val RRULE_DAYS = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    /** The RRULE BYDAY list of an EAS DayOfWeek bit mask (1 Sunday ... 64 Saturday). */
    private fun byDays(dayOfWeek: Int, prefix: String): String =
        RRULE_DAYS.indices.filter { dayOfWeek and (1 shl it) != 0 }.joinToString(",") { prefix + RRULE_DAYS[it] }

    /**
     * The RRULE of an EAS Recurrence (MS-ASDTYPE/MS-ASCMD Calendar Recurrence): Type 0 daily,
     * 1 weekly, 2 monthly on a day, 3 monthly on the nth weekday (WeekOfMonth 5 = last), 5 yearly on a
     * day, 6 yearly on the nth weekday; Interval, Occurrences (COUNT) and Until as given. A value of
     * -1 is an element the response did not carry. Null for a type it does not know.
     */
    @JvmStatic
    fun buildRrule(
        type: Int, occurrences: Int, interval: Int, dayOfWeek: Int, dayOfMonth: Int,
        weekOfMonth: Int, monthOfYear: Int, until: String?
    ): String? {
        val rule = StringBuilder()
        val week = if (weekOfMonth == 5) "-1" else weekOfMonth.toString()
        when (type) {
            0 -> {
                rule.append("FREQ=DAILY")
                if (dayOfWeek > 0) rule.append(";BYDAY=").append(byDays(dayOfWeek, ""))
            }
            1 -> {
                rule.append("FREQ=WEEKLY")
                if (dayOfWeek > 0) rule.append(";BYDAY=").append(byDays(dayOfWeek, ""))
            }
            2 -> {
                rule.append("FREQ=MONTHLY")
                if (dayOfMonth > 0) rule.append(";BYMONTHDAY=").append(dayOfMonth)
            }
            3 -> {
                rule.append("FREQ=MONTHLY")
                if (dayOfWeek > 0 && weekOfMonth > 0) rule.append(";BYDAY=").append(byDays(dayOfWeek, week))
            }
            5 -> {
                rule.append("FREQ=YEARLY")
                if (monthOfYear > 0) rule.append(";BYMONTH=").append(monthOfYear)
                if (dayOfMonth > 0) rule.append(";BYMONTHDAY=").append(dayOfMonth)
            }
            6 -> {
                rule.append("FREQ=YEARLY")
                if (monthOfYear > 0) rule.append(";BYMONTH=").append(monthOfYear)
                if (dayOfWeek > 0 && weekOfMonth > 0) rule.append(";BYDAY=").append(byDays(dayOfWeek, week))
            }
            else -> return null
        }
        if (interval > 0) rule.append(";INTERVAL=").append(interval)
        if (occurrences > 0) rule.append(";COUNT=").append(occurrences)
        if (!until.isNullOrEmpty()) rule.append(";UNTIL=").append(until)
        return rule.toString()
    }

    /**
     * The zone of an EAS TimeZone element: the base64 of a TIME_ZONE_INFORMATION (Bias, StandardName,
     * StandardDate, StandardBias, DaylightName, DaylightDate, DaylightBias; little-endian, biases in
     * minutes west of UTC, dates as SYSTEMTIME with wDay the week of the month, 5 = last). A zone of
     * the platform with the same offsets over [year] is taken; else a zone with these rules.
     */
    @JvmStatic
    fun decodeTimeZone(base64TziData: String, year: Int): TimeZone {
        val buffer = ByteBuffer.wrap(Base64.decode(base64TziData, Base64.DEFAULT)).order(ByteOrder.LITTLE_ENDIAN)
        val bias = buffer.getInt(0)
        val standardDate = readSystemTime(buffer, 68)
        val standardBias = buffer.getInt(84)
        val daylightDate = readSystemTime(buffer, 152)
        val daylightBias = buffer.getInt(168)
        val rawOffset = -(bias + standardBias) * 60_000
        val decoded = if (standardDate[1] == 0 || daylightDate[1] == 0 || daylightBias == standardBias) {
            SimpleTimeZone(rawOffset, "GMT")
        } else {
            SimpleTimeZone(
                rawOffset, "GMT",
                daylightDate[1] - 1, ruleWeek(daylightDate[3]), daylightDate[2] + 1, ruleMillis(daylightDate),
                standardDate[1] - 1, ruleWeek(standardDate[3]), standardDate[2] + 1, ruleMillis(standardDate),
                -(daylightBias - standardBias) * 60_000
            )
        }
        return TimeZone.getAvailableIDs(rawOffset).map { TimeZone.getTimeZone(it) }
            .firstOrNull { sameOffsets(it, decoded, year) } ?: decoded
    }

    /** wYear, wMonth, wDayOfWeek, wDay, wHour, wMinute, wSecond, wMilliseconds. */
    private fun readSystemTime(buffer: ByteBuffer, offset: Int): IntArray =
        IntArray(8) { buffer.getShort(offset + it * 2).toInt() }

    private fun ruleWeek(week: Int): Int = if (week == 5) -1 else week

    private fun ruleMillis(systemTime: IntArray): Int = (systemTime[4] * 60 + systemTime[5]) * 60_000

    /** Whether two zones give the same offset at noon UTC of every day of the year. */
    private fun sameOffsets(zone: TimeZone, other: TimeZone, year: Int): Boolean {
        val day = GregorianCalendar(TimeZone.getTimeZone("UTC")).apply { clear(); set(year, Calendar.JANUARY, 1, 12, 0) }
        while (day.get(Calendar.YEAR) == year) {
            val time = day.timeInMillis
            if (zone.getOffset(time) != other.getOffset(time)) return false
            day.add(Calendar.DAY_OF_YEAR, 1)
        }
        return true
    }

    /**
     * After setup commits an account that syncs a calendar (AccountSetupOptionsFragment): each
     * event the account already has (its rows by the account's address, in the app's own calendar
     * and the device's) gets its "eventHash" extended property set to [computeHash] of the event's
     * stored values, replacing the one kept, as the syncs store it per event. A new account has no
     * events yet, so nothing is written then; a provider the app may not reach is left as it is.
     */
    @JvmStatic
    fun updateHashes(context: Context, accountName: String?) {
        if (accountName.isNullOrEmpty()) return
        for (authority in arrayOf("com.jalvidor.calendar", CalendarContract.AUTHORITY)) {
            try {
                updateHashes(context.contentResolver, authority, accountName)
            } catch (e: Exception) {
                Logger2.warnWithThrowable(TAG, e, "Event hashes not updated in %s", authority)
            }
        }
    }

    private const val TAG = "EventHashCalculator"

    private fun updateHashes(resolver: ContentResolver, authority: String, accountName: String) {
        val base = Uri.parse("content://$authority")
        val ops = ArrayList<ContentProviderOperation>()
        resolver.query(Uri.withAppendedPath(base, "events"), null,
                "${Events.ACCOUNT_NAME}=? AND ${Events.DELETED}=0", arrayOf(accountName), null)?.use { c ->
            while (c.moveToNext()) {
                val values = ContentValues()
                DatabaseUtils.cursorRowToContentValues(c, values)
                val eventId = values.getAsLong(Events._ID) ?: continue
                values.remove(Events._ID)
                // Extended properties are written as the account's sync adapter.
                val propertiesUri = Uri.withAppendedPath(base, "extendedproperties").buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(Events.ACCOUNT_NAME, accountName)
                        .appendQueryParameter(Events.ACCOUNT_TYPE, values.getAsString(Events.ACCOUNT_TYPE))
                        .build()
                ops.add(ContentProviderOperation.newDelete(propertiesUri)
                        .withSelection("${ExtendedProperties.EVENT_ID}=? AND ${ExtendedProperties.NAME}=?",
                                arrayOf(eventId.toString(), "eventHash"))
                        .build())
                ops.add(ContentProviderOperation.newInsert(propertiesUri)
                        .withValue(ExtendedProperties.EVENT_ID, eventId)
                        .withValue(ExtendedProperties.NAME, "eventHash")
                        .withValue(ExtendedProperties.VALUE, computeHash(values).toString())
                        .build())
            }
        }
        if (ops.isNotEmpty()) {
            resolver.applyBatch(authority, ops)
        }
    }
}
