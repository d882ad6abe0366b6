package ews.calendar

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract.Calendars
import calendar.sync.EventHashCalculator
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import java.util.TimeZone

/*
 * The calendar rows of delegated calendars, which DelegatedCalendarManager reaches through
 * EventHashCalculator. They are written here, beside their one caller, because EventHashCalculator
 * is in the build while the account and mailbox classes they take are not yet. Rows are written
 * as the calendar sync adapter of the account's Exchange account (caller_is_syncadapter,
 * account_name, account_type), as CalendarSync deletes an account's calendars, and a calendar is
 * found by its sync id, the mailbox's server id (CalendarRecord.findBySyncId).
 */

private const val SYNC_ID_SELECTION = "account_name=? AND _sync_id=?"

private fun calendarsUri(context: Context, account: Account): Uri {
    val amAccount = account.getExchangeAccountManagerAccount(context)
    return CalendarUris.getCalendarsUri(account).buildUpon()
        .appendQueryParameter("caller_is_syncadapter", "true")
        .appendQueryParameter("account_name", amAccount.name)
        .appendQueryParameter("account_type", amAccount.type)
        .build()
}

/**
 * Inserts the calendar of the delegated [mailbox] for [account] with [accessLevel]; returns the
 * new row's id, or -1 when the insert fails.
 */
fun EventHashCalculator.addCalendar(
    context: Context,
    resolver: ContentResolver,
    account: Account,
    mailbox: Mailbox,
    accessLevel: Int
): Long {
    val amAccount = account.getExchangeAccountManagerAccount(context)
    val values = ContentValues().apply {
        put(Calendars.ACCOUNT_NAME, amAccount.name)
        put(Calendars.ACCOUNT_TYPE, amAccount.type)
        put(Calendars._SYNC_ID, mailbox.serverId)
        put(Calendars.CALENDAR_DISPLAY_NAME, mailbox.displayName)
        put(Calendars.CALENDAR_ACCESS_LEVEL, accessLevel)
        // The owner is the account that holds the calendar; its colour is the account's own.
        put(Calendars.OWNER_ACCOUNT, account.emailAddress)
        put(Calendars.CALENDAR_COLOR, account.color)
        put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        put(Calendars.VISIBLE, 1)
        put(Calendars.SYNC_EVENTS, 1)
    }
    val uri = try {
        resolver.insert(calendarsUri(context, account), values)
    } catch (e: RuntimeException) {
        null
    } ?: return -1
    return try {
        ContentUris.parseId(uri)
    } catch (e: RuntimeException) {
        -1
    }
}

/** Deletes the account's calendar whose sync id is [serverId] (and with it its events). */
fun EventHashCalculator.deleteCalendar(context: Context, account: Account, serverId: String?) {
    if (serverId == null) {
        return
    }
    context.contentResolver.delete(calendarsUri(context, account), SYNC_ID_SELECTION,
        arrayOf(account.emailAddress, serverId))
}

/** Writes [values] to the account's calendar whose sync id is [serverId]. */
fun EventHashCalculator.updateCalendar(context: Context, account: Account, values: ContentValues, serverId: String?) {
    if (serverId == null || values.size() == 0) {
        return
    }
    context.contentResolver.update(calendarsUri(context, account), values, SYNC_ID_SELECTION,
        arrayOf(account.emailAddress, serverId))
}

/** Stops the sync of the account's calendar row [calendarId] (sync_events = 0). */
fun EventHashCalculator.markCalendarNotSyncable(context: Context, account: Account, calendarId: Long) {
    val values = ContentValues(1).apply { put(Calendars.SYNC_EVENTS, 0) }
    context.contentResolver.update(ContentUris.withAppendedId(calendarsUri(context, account), calendarId),
        values, null, null)
}
