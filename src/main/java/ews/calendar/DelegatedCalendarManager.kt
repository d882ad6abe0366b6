package ews.calendar

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.annotation.WorkerThread
import app.archive.AttachmentUtils
import app.availability.CalendarSyncData
import app.calendar.ui.CalendarRecord
import logging.Logger
import app.logging.redact
import app.logging.redactEmail
import calendar.sync.CalendarAttachmentUtils
import calendar.sync.EventHashCalculator
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import exchange.folder.joinDelegatorFolder
import exchange.folder.splitDelegatorFolder

/**
 * A class that manages the tracking (add & remove) and synchronization of delegated calendars.
 */
class DelegatedCalendarManager(
        val context: Context,
        private val delegateeAccount: Account) {

    /**
     * Add the delegated calendar of [mailbox] to the Calendar DB. If that fails, the mailbox is deleted.
     */
    @WorkerThread
    private fun insertDelegatedCalendar(mailbox: Mailbox, delegateeAccessLevel: Int, displayName: String) : Long? {
        // A negative id means the add failed. The mailbox is then deleted so it does not stay
        // without a calendar.
        val calendarId = EventHashCalculator.addCalendar(context, context.contentResolver, delegateeAccount, mailbox, delegateeAccessLevel)
        if (calendarId < 0) {
            Logger.error(manageCalendarLogTag, "Failed to add delegated calendar " + displayName.redact() + " to Calendar DB")
            mailbox.delete(context)
            return null
        }
        return calendarId
    }

    @WorkerThread
    fun createDelegatedCalendar(calendar: CalendarSyncData, delegatorAccount: Account): Long? {
        // A null serverId or an unknown mailbox returns null, and nothing is created.
        val delegatedMailBox: Mailbox? = getDelegatedMailbox(calendar.id, delegatorAccount) ?:
                return null
        val delegateeAccessLevel = calendar.getCountForEmail(delegateeAccount.emailAddress)
        // The delegator's email address is used only in the failure log of
        // insertDelegatedCalendar.
        return insertDelegatedCalendar(delegatedMailBox!!, delegateeAccessLevel, delegatorAccount.emailAddress)
    }

    /**
     * Obtain the mailbox for the delegated account if it exists and if the id is valid, otherwise
     * create it in the database and return the newly added mailbox.
     *
     * @return the mailbox that has been added to the database or retrieved if the mailbox
     * already exists. If no folder with the id was found, null is returned.
     */
    @WorkerThread
    private fun getDelegatedMailbox(serverId: String?, delegatorAccount: Account): Mailbox? {
       // The address is redacted once and shared by both error logs.
       val displayName = delegatorAccount.emailAddress.redactEmail()
        if (serverId != null) {
            var mailboxId: Long? = Mailbox.findDelegatedMailboxId(context, serverId, delegatorAccount, delegateeAccount)
            if (mailboxId != null) {
                return Mailbox.restoreMailboxWithId(context, mailboxId)
            } else {
                Logger.error(manageCalendarLogTag, "Failed to add delegated calendar $displayName to Mailbox table")
            }
        } else {
            Logger.error(manageCalendarLogTag, "The delegated calendar $displayName has no serverId")
        }
        return null
    }

    /**
     * Apply the access level rules.
     * Lower numbers mean there are more read access limitations.
     *
     * - If the access has been revoked, delete the calendar
     * - If the access is at most read access and lower than before, re-create the calendar
     *
     * @return false if the calendar no longer exists, true otherwise
     */
    private fun applyAccessLevel(mailbox: Mailbox, delegateeAccessLevel: Int, displayName: String, calendarRecord: CalendarRecord): Boolean {
        // Deletion happens only when access changes to none. A record already at none is left in
        // place.
        if (delegateeAccessLevel == CalendarContract.Calendars.CAL_ACCESS_NONE && calendarRecord.accessLevel != CalendarContract.Calendars.CAL_ACCESS_NONE) {
            Logger.info(manageCalendarLogTag, "Delegated calendar access revoked, deleting calendar")
            deleteDelegatedCalendar(mailbox)
            return false
        } else if (delegateeAccessLevel <= CalendarContract.Calendars.CAL_ACCESS_READ && delegateeAccessLevel < calendarRecord.accessLevel) {
            EventHashCalculator.deleteCalendar(context, delegateeAccount, mailbox.serverId)

            // Insert again with the new access level
            if (insertDelegatedCalendar(mailbox, delegateeAccessLevel, displayName) == null) {
                // If reinsertion fails, insertDelegatedCalendar has already deleted the mailbox.
                return false
            }
        }
        return true
    }

    /**
     * Delete the delegated calendar from the system.
     *
     * @param mailbox the mailbox that needs to be deleted
     */
    @WorkerThread
    fun deleteDelegatedCalendar(mailbox: Mailbox) {
        Logger.info(manageCalendarLogTag, "deleteDelegatedCalendar " + mailbox.displayName.redact())

        // The record is looked up before the calendar is deleted, so its id is still available for
        // the attachment cleanup.
        val calendarRecord = CalendarRecord.findBySyncId(context, delegateeAccount, mailbox.serverId)
        if (calendarRecord == null) {
            Logger.warn(manageCalendarLogTag, "Can't find the calendar for mailbox ${mailbox.serverId}, skipping attachments deletion..")
        }

        // Mailbox attachments are removed even when no calendar record was found.
        AttachmentUtils.deleteMailboxAttachments(context, mailbox.accountKey, mailbox.id)

        calendarRecord?.let {
            CalendarAttachmentUtils.deleteCalendarAttachments(context, delegateeAccount, it.id.toString())
        }

        EventHashCalculator.deleteCalendar(context, delegateeAccount, mailbox.serverId)

        // An IllegalArgumentException is only logged, because the calendar and its attachments are
        // already gone at this point.
        try {
            mailbox.delete(context)
        } catch (e: IllegalArgumentException) {
            Logger.error(manageCalendarLogTag, "Mailbox with id: ${mailbox.id} could not be deleted. Error: ${e.message} ")
        }
    }

    /**
     * This resolves the name of the delegated calendar from the mailbox name and the calendar
     * name of [calendarSyncData].
     */
    private fun resolveCalendarName(mailbox: Mailbox, calendarSyncData: CalendarSyncData): String {
        // splitDelegatorFolder gives (delegator, folder); the folder is null when the name has no
        // delegator part. Such a name is kept as it is; a missing calendar name is joined as an
        // empty string.
        val (delegator, folder) = splitDelegatorFolder(mailbox.displayName)
        return if (folder != null) {
            joinDelegatorFolder(delegator, calendarSyncData.displayName() ?: "")
        } else {
            mailbox.displayName.orEmpty()
        }
    }

    /**
     * Update all necessary columns for a delegated calendar in the mailbox and the calendar records.
     */
    private fun updateCalendarValues(
            mailbox: Mailbox,
            serverId: String?,
            delegateeAccessLevel: Int,
            displayName: String
        ) {
        val values = ContentValues()
        val mailboxValues = ContentValues()

        // serverId columns are written only when the value changed.
        if (mailbox.serverId != serverId) {
            values.put(CalendarContract.Calendars._SYNC_ID, serverId)
            mailboxValues.put("serverId", serverId)
        }
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName)
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, delegateeAccessLevel)
        // The update is keyed by the old mailbox.serverId, so it must run before the new serverId
        // is assigned below.
        EventHashCalculator.updateCalendar(context, delegateeAccount, values, mailbox.serverId)

        if (mailbox.displayName != displayName) {
            mailboxValues.put("displayName", displayName)
        }

        mailbox.update(context, mailboxValues)
        // The in-memory fields follow the database write, so later comparisons see the new values.
        mailbox.displayName = displayName
        mailbox.serverId = serverId
    }

    /**
     * Marks the calendar as not syncable when the sync data says it is not to be synced.
     */
    private fun updateSyncState(calendarRecord: CalendarRecord, calendarSyncData: CalendarSyncData) {
        if (!calendarSyncData.isSyncable()) {
            // A calendar is only ever marked not syncable here and is never marked syncable again.
            EventHashCalculator.markCalendarNotSyncable(context, delegateeAccount, calendarRecord.id)
        }
    }

    /**
     * Updates the delegated calendar if needed
     *
     * @param mailbox the mailbox to update
     * @param syncData the CalendarSyncData object
     * @return true if the update succeeded, false otherwise
     */
    @WorkerThread
    fun updateDelegatedCalendar(mailbox: Mailbox, syncData: CalendarSyncData): Boolean {
        val displayName = resolveCalendarName(mailbox, syncData)

        val delegateeAccessLevel = syncData.getCountForEmail(delegateeAccount.emailAddress)
        val calendarRecord = CalendarRecord.findBySyncId(context, delegateeAccount, mailbox.serverId)
        if (calendarRecord == null) {
            Logger.error(manageCalendarLogTag, "Calendar doesn't exist")
            // A missing record returns false without touching the mailbox.
            return false
        }

        // The sync state runs before the unchanged check, so it applies even when nothing else
        // differs.
        updateSyncState(calendarRecord, syncData)
        val unchanged = displayName == mailbox.displayName &&
                delegateeAccessLevel == calendarRecord.accessLevel &&
                mailbox.serverId == syncData.id

        if (unchanged) {
            return true
        }

        Logger.debug(manageCalendarLogTag, "updateDelegatedCalendar " + displayName.redact() +
            " with access level " + delegateeAccessLevel)

        if (!applyAccessLevel(mailbox, delegateeAccessLevel, displayName, calendarRecord)) {
            // False means the calendar was deleted for revoked access or could not be reinserted,
            // so its values are not updated.
            return false
        }

        updateCalendarValues(mailbox, syncData.id, delegateeAccessLevel, displayName)
        return true
    }
}
