/*
 * Applies or rejects a proposed new meeting time from a received calendar invite, then removes the
 * invite message. start packs the account, invite and message URI into an intent and starts this
 * service. onHandleIntent unpacks them and sends the accept action to acceptProposedTime and any
 * other action to declineProposedTime. Accepting picks a write path by the invite's instanceType:
 * a direct update of the event, a new exception row under the recurring event's exception URI, or
 * an update of an existing exception that falls back to creating one. The message is deleted only
 * after a successful write, while declining deletes it at once.
 */
package com.jalvidor.unified.browse

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import androidx.annotation.VisibleForTesting
import app.archive.ProviderQueries
import app.attachment2.CalendarInviteHeroCardHelper
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.CalendarInvite
import app.di4.AppComponent
import app.extensions.getParcelableFromBundle
import logging.Logger

/**
 * Handles responses to a calendar event proposal a user received.
 */
class CalenderInviteProposedTimeMeetingResponseHandler :
    BaseCalendarInviteResponseHandler("CalenderProposedTimeMeetingResponseHandler") {
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onHandleIntent(intent: Intent) {
        val extras: Bundle? = intent.extras
        if (extras == null) {
            Logger.e(TAG, "Empty intent received.")
        }
        val account = extras.getParcelableFromBundle(EXTRA_ACCOUNT, Account::class.java)
        val invite = extras.getParcelableFromBundle(EXTRA_INVITE, CalendarInvite::class.java)
        val messageUriWithMailboxKey = extras.getParcelableFromBundle(EXTRA_MESSAGE_URI, Uri::class.java)
        // All three extras must be present. If any is missing, the intent is logged and dropped
        // with no calendar change and no deletion.
        if (messageUriWithMailboxKey == null || account == null || invite == null) {
            Logger.e(TAG, "One of the following is not valid:" +
                    "messageUriWithMailboxKey is null: " + (messageUriWithMailboxKey == null) +
                    "account is null: " + (account == null) + "invite is null: " +
                    (invite == null))
            return
        }

        val action = intent.action

        // Only ACTION_ACCEPT_NEW_TIME accepts. ACTION_DECLINE_NEW_TIME and any other or null
        // action decline, which deletes the message without touching the calendar.
        when (action) {
            ACTION_ACCEPT_NEW_TIME ->
                acceptProposedTime(messageUriWithMailboxKey, account, invite)
            else ->
                declineProposedTime(messageUriWithMailboxKey)
        }
    }

    /**
     * Chooses the write by instanceType: 0 moves the event itself, 2 adds a new exception for the
     * instance at recurrenceId, and 3 updates that exception or creates it. Any other value only
     * logs an error. In every case, the invite's start and end become the new times.
     */
    @VisibleForTesting
    fun acceptProposedTime(
        messageUriWithMailboxKey: Uri,
        account: Account,
        invite: CalendarInvite
    ) {
        var success: Boolean
        when (invite.instanceType) {
            0 -> {
                success = updateSingleEvent(account, invite.uid, invite.start.timeInMillis,
                        invite.end.timeInMillis)
            }
            2 -> {
                success = createRecurringException(account, invite.uid,
                        invite.recurrenceId.timeInMillis, invite.start.timeInMillis,
                        invite.end.timeInMillis)
            }
            3 -> success = updateRecurringException(account, invite.uid, invite.recurrenceId.timeInMillis, invite.start.timeInMillis, invite.end.timeInMillis)
            else -> {
                success = false
                Logger.e(TAG, "Not supported operation for instanceType = " + invite.instanceType)
            }
        }

        // When the write failed or the type was unsupported, the message is kept.
        if (success) {
            deleteMessage(messageUriWithMailboxKey, contentResolver)
        }
    }

    /**
     * Returns true if creation was successful; false, otherwise.
     */
    @VisibleForTesting
    fun createRecurringException(
        account: Account,
        inviteUid: String,
        originalInstanceTime: Long,
        startTime: Long,
        endTime: Long
    ): Boolean {
        Logger.i(TAG, "Created a new exception for recurring event.")
        val originalEventId = CalendarInviteHeroCardHelper
                .findEventId(
                        account, inviteUid, contentResolver)
        val eventsUri = ContentUris.withAppendedId(
                CalendarUris.getUnifiedEventsUri(account), originalEventId)
        val exceptionUri = ContentUris.withAppendedId(
                Uri.parse("content://" + eventsUri.authority.toString() + "/exception"), originalEventId)
        // Passing true stores DURATION and ORIGINAL_INSTANCE_TIME instead of DTEND, which ties the
        // new row to the original instance's start time.
        val values = buildEventValues(startTime, endTime, originalInstanceTime, true)
        val uri = contentResolver.insert(exceptionUri, values)

        // Success means the insert returned a URI.
        return null != uri
    }

    /**
     * Returns the id of the exception event for the provided recurring event.
     */
    @VisibleForTesting
    fun findExceptionId(
        account: Account,
        inviteUid: String,
        originalInstanceTime: Long
    ): Long {
        // Retrieve the originally created recurring event to get its id.
        val originalEventId = CalendarInviteHeroCardHelper
                .findEventId(
                        account, inviteUid, contentResolver)
        // -1 marks a recurring event that was not found. The same value is returned when no
        // exception matches, and callers test only for -1.
        if (originalEventId == -1L) {
            return -1L
        }

        // Find the exception within the instances of the recurring event.
        val eventsUri = CalendarUris.getUnifiedEventsUri(account)
        val exceptionInstanceContentUri = eventsUri
        // Selects events whose ORIGINAL_ID is the recurring event and whose ORIGINAL_INSTANCE_TIME
        // matches, and returns the first row's id. A null cursor or no rows falls through to -1.
        contentResolver.query(exceptionInstanceContentUri, arrayOf(CalendarContract.Events._ID),
                CalendarContract.Events.ORIGINAL_ID + "=? AND " +
                        CalendarContract.Events.ORIGINAL_INSTANCE_TIME + "=?",
                arrayOf(originalEventId.toString(), originalInstanceTime.toString()),
                null
        )?.use {
            if (it.moveToFirst()) {
                return it.getLong(0)
            }
        }
        return -1L
    }

    @VisibleForTesting
    fun declineProposedTime(messageUri: Uri) {
        deleteMessage(messageUri, contentResolver)
    }

    @VisibleForTesting
    fun buildEventValues(
        startTime: Long,
        endTime: Long,
        originalInstanceTime: Long,
        isRecurrenceException: Boolean
    ): ContentValues {
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, startTime)
        if (isRecurrenceException) {
            // Duration is whole seconds in the form P<n>S, truncated by integer division. For
            // example, start 1,000 and end 3,601,000 give 3,600,000 / 1000 = P3600S.
            val durationValue = "P" + (endTime - startTime) / 1000 + "S"
            values.put(CalendarContract.Events.DURATION, durationValue)
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, originalInstanceTime)
        } else {
            // Outside an exception, the row gets an empty DURATION and an explicit DTEND, and
            // originalInstanceTime is not written.
            values.put(CalendarContract.Events.DURATION, "")
            values.put(CalendarContract.Events.DTEND, endTime)
        }
        return values
    }


    /**
     * Returns true if update is successful; false, otherwise.
     *
     * A new exception is created if the exception does not exist.
     */
    @VisibleForTesting
    fun updateRecurringException(
        account: Account,
        inviteUid: String,
        originalInstanceTime: Long,
        startTime: Long,
        endTime: Long
    ): Boolean {
        // An instance with no exception row yet gets one created; otherwise the existing row is
        // updated in place.
        val exceptionId = findExceptionId(account, inviteUid, originalInstanceTime)
        if (exceptionId == -1L) {
            Logger.i(TAG, "ExceptionId not found.")
            // This exception event is the first modification to an instance of the original
            // recurring event, create a new exception event.
            return createRecurringException(account, inviteUid, originalInstanceTime, startTime, endTime)
        } else {
            Logger.i(TAG, "Updating the time of an already created exception of a recurring event.")
            val eventUri = ContentUris.withAppendedId(
                    CalendarUris.getUnifiedEventsUri(account), exceptionId)
            // The update uses the DTEND form, so the row's stored ORIGINAL_INSTANCE_TIME is not
            // changed by this call.
            val values = buildEventValues(startTime, endTime, originalInstanceTime, false)
            val updateResult = contentResolver.update(eventUri, values, null, null)
            // Succeeds when at least one row was updated.
            return updateResult > 0
        }
    }

    /**
     * Returns true if the update was successful; false, otherwise.
     *
     * @param inviteUid a string that identifies the event.
     */
    @VisibleForTesting
    fun updateSingleEvent(
        account: Account,
        inviteUid: String,
        startTime: Long,
        endTime: Long
    ): Boolean {
        Logger.i(TAG, "Updating the time of a Single event.")
        val originalEventId = CalendarInviteHeroCardHelper
                .findEventId(
                        account, inviteUid, contentResolver)
        // With no matching event there is nothing to move, and returning false keeps the message
        // in acceptProposedTime.
        if (originalEventId == -1L) {
            return false
        }

        val eventUri = ContentUris.withAppendedId(
                CalendarUris.getUnifiedEventsUri(account), originalEventId)
        // -1 is passed only to fill the parameter, since the non-exception values do not write
        // originalInstanceTime.
        val values = buildEventValues(startTime, endTime, -1, false)
        val updateResult = contentResolver.update(eventUri, values, null, null)

        return updateResult > 0
    }

    companion object {
        const val TAG = "CalenderInviteProposedTimeMeetingResponseHandler"

        /**
         * These extra keys are shared by start and onHandleIntent, so both sides must use the same
         * names.
         */
        const val EXTRA_ACCOUNT = "account"
        // URI of the message. This URI should have the mailboxId appended to it.
        const val EXTRA_MESSAGE_URI = "messageUriWithMailboxKey"
        const val EXTRA_INVITE = "invite"
        const val ACTION_ACCEPT_NEW_TIME = "acceptNewTime"
        const val ACTION_DECLINE_NEW_TIME = "declineNewTime"

        /**
         * A null message URI stops before any intent is built, so no service is started. Accepting
         * shows a toast before starting the service, while declining starts it with no toast.
         */
        fun start(
            context: Context,
            accept: Boolean,
            account: Account,
            invite: CalendarInvite,
            messageUri: Uri?
        ) {
            if (messageUri == null) {
                Logger.e(TAG, "messageUriWithMailboxKey is null")
                return
            }
            val intent = Intent(context,
                    CalenderInviteProposedTimeMeetingResponseHandler::class.java)
            intent.action = if (accept) ACTION_ACCEPT_NEW_TIME else ACTION_DECLINE_NEW_TIME
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_MESSAGE_URI, messageUri)
            intent.putExtra(EXTRA_INVITE, invite)
            if (accept) {
                ProviderQueries.showToast(context, R.string.accept_proposed_new_time)
            }
            AppComponent.getInstance().getServiceStarter().startService(context, intent)
        }
    }
}
