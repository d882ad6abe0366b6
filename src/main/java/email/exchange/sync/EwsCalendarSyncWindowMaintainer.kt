/*
 * Removes calendar events that fall before an account's sync window. maintainAllCalendars takes
 * every EWS mailbox, keeps those of type 80, and for each one resolves the account and calendar
 * record, then computes a cutoff from the account's window length. Single events are matched on
 * start time and recurring events on last date. For each match, the attachments and attachment
 * rows are deleted in a cursor pass, and then the events are deleted with the same selection and
 * arguments. A cutoff of zero or less skips both deletions.
 */
package email.exchange.sync

import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import app.archive.AttachmentUtils
import app.calendar.ui.CalendarRecord
import calendar.sync.CalendarAttachmentUtils
import calendar.sync.CalendarSaveUtils
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import logging.Logger
import app.ralbenix.accountWindowMillis

class EwsCalendarSyncWindowMaintainer(val context: Context) {

    // Cutoff time for events kept on the device; 0 when the sync window is unlimited.
    fun getSyncWindowAge(account: Account): Long {
        // Example: with a one-day window of 86,400,000 ms and a clock reading of 1,000,000,000,000
        // ms, the cutoff is 999,913,600,000 ms. Long.MAX_VALUE marks the unlimited case.
        val windowMillis = account.accountWindowMillis()
        return if (windowMillis == Long.MAX_VALUE) {
            0
        } else {
            System.currentTimeMillis() - windowMillis
        }
    }

    fun processCursorEvents(where: String, params: Array<String>, uri: Uri, account: Account) {
        // Only the _ID column is projected, so column 0 in the loop is the event id.
        val cursor = context.contentResolver.query(uri,
                arrayOf(CalendarContract.Events._ID), where, params, null)
        // The authority is read once and reused for every event in the loop.
        val authority = CalendarUris.getAuthority(account)
        // A null cursor skips the loop. The use block closes the cursor once the loop ends.
        cursor?.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                AttachmentUtils.deleteEventAttachments(context, account.id, id, authority)
                CalendarAttachmentUtils.deleteEventAttachmentRows(context, account, id)
            }
        }
    }

    fun deleteRecurringEventsOutOfWindow(calendarId: Long, account: Account, windowLimit: Long) {
        // A cutoff of 0 means the window is unlimited, so nothing is removed. Negative values are
        // skipped the same way.
        if (windowLimit <= 0) return

        // The order must match the placeholders: calendar id first, then the cutoff for the second
        // ?.
        val params = arrayOf(
                calendarId.toString(),
                windowLimit.toString())
        val uri = getCalendarUri(account)
        // Attachments are cleared before the events are deleted, because afterwards their ids can
        // no longer be queried. uri!! throws if getCalendarUri returned null.
        processCursorEvents("calendar_id=? AND " + CalendarContract.Events.RRULE + " IS NOT NULL AND " +
                CalendarContract.Events.RRULE + "!='' AND " + CalendarContract.Events.LAST_DATE + " < ?",
                params, uri!!, account)

        // This uses the same selection and params as the query, so it targets the same recurring
        // events whose attachments were just removed.
        context.contentResolver.delete(uri,
                "calendar_id=? AND " + CalendarContract.Events.RRULE + " IS NOT NULL AND " +
                        CalendarContract.Events.RRULE + "!='' AND " + CalendarContract.Events.LAST_DATE + " < ?",
                params)
    }

    fun deleteSingleEventsOutOfWindow(calendarId: Long, account: Account, windowLimit: Long) {
        if (windowLimit <= 0) return

        val params = arrayOf(
                calendarId.toString(),
                windowLimit.toString())
        val uri = getCalendarUri(account)
        Logger.info(EwsSyncWindowScheduler.LOG_TAG, "Ews sync window service deleteSingleEventsOutOfWindow..")
        // Single events have an RRULE that is null or empty and are compared by DTSTART, unlike
        // recurring events, which use LAST_DATE.
        processCursorEvents("calendar_id=? AND (" + CalendarContract.Events.RRULE + " IS NULL OR " +
                CalendarContract.Events.RRULE + "='') AND " + CalendarContract.Events.DTSTART + " < ?",
                params, uri!!, account)

        context.contentResolver.delete(uri,
                "calendar_id=? AND (" + CalendarContract.Events.RRULE + " IS NULL OR " +
                        CalendarContract.Events.RRULE + "='') AND " + CalendarContract.Events.DTSTART + " < ?",
                params)
    }

    /**
     * Passes the account's events URI through addSyncAdapterParams with the account's email
     * address and "com.jalvidor.exchange". The result may be null.
     */
    fun getCalendarUri(account: Account): Uri? {
        return CalendarSaveUtils.addSyncAdapterParams(CalendarUris.getEventsUri(account),
                account.emailAddress,
                "com.jalvidor.exchange")
    }

    fun maintainMailbox(mailbox: Mailbox) {
        // A missing account or calendar record skips this mailbox without any deletion.
        Account.findById(context, mailbox.accountKey)?.let { account ->
            CalendarRecord.find(context, account,
                    mailbox.serverId)?.let { calendar ->
                getSyncWindowAge(account).let { windowAge ->
                    deleteSingleEventsOutOfWindow(calendar.id, account, windowAge)
                    // Single events go first, then recurring ones, and both use the same cutoff.
                    deleteRecurringEventsOutOfWindow(calendar.id, account, windowAge)
                }
            }
        }
    }

    fun maintainAllCalendars(): Boolean {
        Mailbox.getAllEwsMailboxes(context).let { mailboxes ->
            mailboxes.filter { it.type == 80 }.forEach { maintainMailbox(it) }
            // Returns true when any EWS mailbox exists, even if none has type 80.
            return mailboxes.isNotEmpty()
        }
    }
}
