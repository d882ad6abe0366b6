/*
 * Looks up the calendar event that matches an email invite by querying the calendar provider
 * through the account's unified events URI. The invite's instance type chooses the route: a direct
 * match on a sync-data column and owner account, or for type 3 a two-step search that first
 * resolves the parent event's id and then finds the exception row by original id and original
 * start time. Both routes map the first matching row into a CalendarEventModel via readEventModel,
 * whose column indexes follow EVENT_PROJECTION.
 */
package app.attachment2

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.annotation.VisibleForTesting
import app.logging11.Logger2
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.CalendarInvite

object CalendarInviteHeroCardHelper {
    private const val TAG = "CalendarInviteHeroCardHelper"

    fun loadEventForInvite(invite: CalendarInvite, uiAccount: Account, contentResolver: ContentResolver): CalendarEventModel? {
        val instanceType = invite.instanceType
        // types 0 and 1 are found by sync id, type 3 through its original event and instance time
        return when (instanceType) {
            // The invite uid is matched against the sync-data column, not the row id.
            0, 1 -> loadEventBySyncId(uiAccount, invite.uid, contentResolver)
            3 -> {
                val originalId = invite.uid
                // The invite uid names the parent event, and the original start in milliseconds
                // selects which occurrence of it.
                loadEventByOriginalId(uiAccount, originalId, invite.originalStart.timeInMillis, contentResolver)
            }
            else -> {
                // Unsupported instance type
                Logger2.info(TAG, "Not supported event instanceType.")
                // Any other instance type yields no event, so the loader then adds no attendees.
                null
            }
        }
    }

    @VisibleForTesting
    fun loadEventBySyncId(account: Account, syncId: String?, contentResolver: ContentResolver): CalendarEventModel? {
        val syncDataColumn: String
        // Exchange accounts are matched on SYNC_DATA1, others on SYNC_DATA2; findEventId makes the
        // same choice.
        if (account.isExchangeAccount()) {
            syncDataColumn = CalendarContract.Events.SYNC_DATA1
        } else {
            syncDataColumn = CalendarContract.Events.SYNC_DATA2
        }
        val uri = CalendarUris.getUnifiedEventsUri(account)

        // Filtering on OWNER_ACCOUNT as well keeps a uid shared between accounts from matching
        // another account's copy.
        val cursor = contentResolver.query(uri,
                EVENT_PROJECTION,
                syncDataColumn +  "=? AND " + CalendarContract.Events.OWNER_ACCOUNT + "=?",
                arrayOf(syncId, account.emailAddress),
                null)

        return readEventModel(cursor, uri)
    }

    @VisibleForTesting
    fun loadEventByOriginalId(account: Account, inviteUid: String, originalInstanceTime: Long, contentResolver: ContentResolver): CalendarEventModel? {
        // Returns -1 when no parent row matches, and that value is still passed into the query
        // below as a string.
        val eventId = findEventId(account, inviteUid, contentResolver)
        val uri = CalendarUris.getUnifiedEventsUri(account)
        val cursor = contentResolver.query(uri,
                EVENT_PROJECTION,
                CalendarContract.Events.ORIGINAL_ID + "=? AND " + CalendarContract.Events.ORIGINAL_INSTANCE_TIME + "=?",
                arrayOf(eventId.toString(), originalInstanceTime.toString()), null)

        return readEventModel(cursor, uri)
    }

    @VisibleForTesting
    fun readEventModel(cursor: Cursor?, eventsContentUri: Uri): CalendarEventModel? {
        // A null cursor yields null; use closes the cursor on every path, including the early
        // return.
        cursor?.use {
            // Only the first row is read; further matches are ignored.
            if (it.moveToFirst()) {
                val model = CalendarEventModel()
                val eventId = cursor!!.getLong(0)
                // For example, an events URI with id 42 becomes that URI with /42 appended.
                model.uri = ContentUris.appendId(eventsContentUri.buildUpon(), eventId).build().toString()
                model.id = eventId
                model.calendarId = cursor.getLong(1)
                model.timezone = cursor.getString(2)
                model.startMillis = cursor.getLong(3)
                model.endMillis = cursor.getLong(4)
                // ALL_DAY is stored as an integer, so only 1 counts as all-day.
                model.allDay = cursor.getInt(5) == 1
                model.location = cursor.getString(6)
                model.title = cursor.getString(7)
                model.description = cursor.getString(8)
                model.syncId = cursor.getString(9)
                model.availability = cursor.getInt(10)
                model.ownerAccount = cursor.getString(11)
                return model
            }
        }
        return null
    }

    /**
     * Runs the same sync-data and owner query as loadEventBySyncId but fetches only _ID, returning
     * EVENT_NOT_FOUND when the cursor is null or empty.
     */
    fun findEventId(account: Account, syncDataString: String?, contentResolver: ContentResolver): Long {
        var eventId = EVENT_NOT_FOUND
        val syncDataColumn: String
        if (account.isExchangeAccount()) {
            syncDataColumn = CalendarContract.Events.SYNC_DATA1
        } else {
            syncDataColumn = CalendarContract.Events.SYNC_DATA2
        }

        val uri = CalendarUris.getUnifiedEventsUri(account)
        val cursor = contentResolver.query(uri,
                arrayOf(CalendarContract.Events._ID),
                syncDataColumn + "=? AND " + CalendarContract.Events.OWNER_ACCOUNT + "=?",
                arrayOf(syncDataString, account.emailAddress),
                null)
        cursor?.use {
            if (it.moveToFirst()) {
                eventId = cursor!!.getLong(0)
            }
        }
        return eventId
    }

    /** The columns read by [readEventModel] */
    private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events._SYNC_ID,
            CalendarContract.Events.AVAILABILITY,
            CalendarContract.Events.OWNER_ACCOUNT)

    /**
     * Value findEventId returns when no event row matches.
     */
    private const val EVENT_NOT_FOUND = -1L
}
