/*
 * Holds the calendar event URI and owner address of an event being forwarded by email, and
 * performs the two jobs around it. recordMessageEvent, meant for a worker thread, reads the
 * event's calendar id and sync id from the calendar provider, looks up the calendar's sync id and
 * saves a mapping row tying them to a message id. sendInvite first restores the owner's email
 * Account through loadAccount and the task queue and stores it for getAccount. It then builds iCal
 * text for the event with that account and delivers the result to the caller's callback.
 */
package com.jalvidor.unified.compose;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.lanrilor.task.IFutureCallback;
import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.calendar.CalendarInviteSender;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import app.archive.ProviderQueries;
import com.jalvidor.injection.ObjectGraphController;

/**
 * Stores information about an event that is being forwarded.
 */
public class ForwardEventInfo {

    private static final String LOG_TAG = Logging.subTag(ForwardEventInfo.class.getSimpleName());
    private final Context context;
    private final Uri eventUri;
    private final String eventOwnerAccount;
    /**
     * Stays null until the account load in sendInvite succeeds; only that callback assigns it.
     */
    private Account account;

    public ForwardEventInfo(@NonNull final Context context, @NonNull final Uri eventUri,
                            @NonNull final String eventOwnerAccount) {
        this.context = context;
        this.eventUri = eventUri;
        this.eventOwnerAccount = eventOwnerAccount;
    }

    @NonNull
    public Uri getEventUri() {
        return eventUri;
    }

    @NonNull
    public String getEventOwnerAccount() {
        return eventOwnerAccount;
    }

    @Nullable
    public Account getAccount() {
        return account;
    }

    /**
     * The event id is the numeric last segment of eventUri, and both provider URIs are built from
     * eventUri's authority so the same calendar provider is queried; when getRowColumns returns
     * null nothing is saved.
     */
    @WorkerThread
    public void recordMessageEvent(final long messageId) {

        final long eventId = ContentUris.parseId(eventUri);
        final Uri eventsUri = CalendarUrisByAuthority.getEventsUri(eventUri.getAuthority());
        final String[] calendarIds =
                ProviderQueries.getRowColumns(context, eventsUri, eventId, "calendar_id", "_sync_id");

        if (calendarIds != null) {
            // Indexes 0 and 1 follow the order of the column names passed above: calendar_id, then
            // _sync_id.
            final String calendarId = calendarIds[0];
            final String eventSyncId = calendarIds[1];

            final Uri calendarsUri = CalendarUrisByAuthority.getCalendarsUri(
                    eventUri.getAuthority());
            // Finds the calendar row whose _id is calendarId and reads its _sync_id.
            final String calIdStr = ProviderQueries.getFirstRowString(context, calendarsUri,
                    new String[]{"_sync_id"},
                    "_id=?", new String[]{calendarId}, null, 0);


            // In the saved row, event_id holds the calendar's sync id, message_id the given
            // message id as text, and server_id the event's sync id.
            final ContentValues values = new ContentValues();
            values.put("event_id", calIdStr);
            values.put("message_id", String.valueOf(messageId));
            values.put("server_id", String.valueOf(eventSyncId));

            EmailContent.MessageEventMapping.save(context, values);
        }
    }

    /**
     * The invite is built only after the account load succeeds, so getAccount already returns that
     * account when the caller's callback gets the iCal text. When loading fails the error is
     * logged at debug level and the caller's callback is never called.
     */
    @UiThread
    public void sendInvite(@NonNull final IFutureCallback<String> callback) {
        loadAccount(new IFutureCallback<Account>() {
            @Override
            public void a(Account account) {
                ForwardEventInfo.this.account = account;

                ObjectGraphController.getObjectGraph().getTaskQueue()
                        .a(0, () ->
                                CalendarInviteSender.buildIcalForUri(context, eventUri, account))
                        .a(callback);
            }

            @Override
            public void a(Exception e) {
                LogUtils.debug(LOG_TAG, e.getMessage());
            }
        });
    }

    /**
     * Restores the email-provider Account whose address is eventOwnerAccount and delivers it, or
     * the failure, to callback.
     */
    @UiThread
    private void loadAccount(final IFutureCallback<Account> callback) {

        ObjectGraphController.getObjectGraph().getTaskQueue()
                .a(0, () -> com.jalvidor.emailcommon.provider.Account.restoreAccountWithAddress(context, eventOwnerAccount))
                .a(callback);
    }
}
