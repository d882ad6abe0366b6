package com.jalvidor.unified.compose;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.archive.ProviderQueries;

import app.di4.AppComponent;

import annotation2.NonNull2;
import annotation2.Nullable2;
import annotation2.UiThread2;
import annotation2.VisibleForTesting2;
import annotation2.WorkerThread2;

import app.task.FullCallback;

import app.logging11.Logger2;

import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;

import com.jalvidor.email.calendar.CalendarInviteSender;

/**
 * This class handles the linking of a sent email
 * to the associated Calendar Event in the users calendar.  This link is captured by creating a new
 * row in the {@link EmailContent.MessageEventMapping} table.
 */
public class CalendarEventHelper {

    public static final String TAG = LogTags.prefixTag(CalendarEventHelper.class.getSimpleName());

    @NonNull2
    public final String eventOwnerAccount;
    @NonNull2
    public final Uri eventUri;
    @Nullable2
    public Account account;
    @NonNull2
    public final Context context;

    public CalendarEventHelper(@NonNull2 final Context context,
                               @NonNull2 final Uri eventUri,
                               @NonNull2 final String eventOwnerAccount) {
        this.context = context;
        this.eventUri = eventUri;
        this.eventOwnerAccount = eventOwnerAccount;
    }

    @NonNull2
    public String getEventOwnerAccount() {
        return eventOwnerAccount;
    }

    @NonNull2
    public Uri getEventUri () {
        return eventUri;
    }

    @Nullable2
    public Account getAccount() {
        return account;
    }

    /**
     * This method fetches the associated email account for this Meeting Invite event in a background
     * thread then notifies the caller of the resulting text via the {@link FullCallback} handler
     * when it is available on the ui thread.
     * @param callback {@link FullCallback}
     */
    @UiThread2
    public void fetchAccount(@NonNull2 final FullCallback<String> callback) {
        // If the account lookup fails, the error is only logged and callback is never invoked.
        fetchAccountAsync(new FullCallback<Account>() {

            @Override
            public void onSuccess(final Account account) {
                // Cached so getAccount can return it once this lookup has succeeded.
                CalendarEventHelper.this.account = account;

                // Builds the message body on the task executor, then hands the result to the
                // caller's callback.
                AppComponent.get().taskExecutor()
                        .submitCallable(0, () -> {
                            return CalendarInviteSender.buildIcalForUri(context, eventUri, account);
                        })
                        .addCallback(callback);
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.debugWithThrowable(TAG, e, "%s", e.getMessage());
            }
        });
    }

    /**
     * This method fetches the {@link Account} on a background thread and returns it to the caller in
     * a {@link FullCallback} handler on the ui thread.
     * @param callback {@link FullCallback}
     */
    @UiThread2
    public final void fetchAccountAsync(final FullCallback<Account> callback) {
        AppComponent.get().taskExecutor()
                .submitCallable(0, () -> loadAccount())
                .addCallback(callback);
    }

    /**
     * This method fetches the associated email account of the calendar event in a synchronous manner.
     */
    public final Account loadAccount () throws Exception {
        // Looks the account up by the owner's email address. This may block, so fetchAccountAsync
        // runs it off the UI thread.
        return com.jalvidor.emailcommon.provider.Account.findByEmailAddress(context,
                eventOwnerAccount);
    }

    /**
     * This method creates a new row in the {@link EmailContent.MessageEventMapping} table
     * to associate the new message with the associated event.
     */
    @WorkerThread2
    public void linkMessageToEvent(final long messageId) {
        // Uses the last path segment of eventUri as the row id for the query below.
        final long calendarId = ContentUris.parseId(eventUri);
        final Uri attendeesUri = CalendarUrisByAuthority.getEventsUri(eventUri.getAuthority());
        // Reads three columns of that row in the order given: calendar_id, _sync_id and
        // original_sync_id.
        final String[] cols = ProviderQueries.getRowColumns(context, attendeesUri, calendarId,
                "calendar_id", "_sync_id", "original_sync_id");
        // If the row is not found, no link row is inserted.
        if (cols != null) {
            final String calendarMeetingOwnerId = cols[0];
            final String droidSyncId = cols[1];
            final String originalSyncId = cols[2];
            final String boxerSyncId = resolveSyncId(droidSyncId, originalSyncId);
            final String eventQueryStr = "_id=?";
            // The calendar_id read above becomes the _id looked up in the calendars table, and
            // that row's _sync_id is stored as event_id.
            final String[] eventQueryArgs = new String[] { calendarMeetingOwnerId };
            final Uri eventsUri = CalendarUrisByAuthority.getCalendarsUri(eventUri.getAuthority());
            final String eventId = ProviderQueries.queryString(context, eventsUri, new String[]{"_sync_id"}, eventQueryStr, eventQueryArgs, null, 0);
            final ContentValues calendarEventMessageCV = new ContentValues();
            calendarEventMessageCV.put("event_id", eventId);
            calendarEventMessageCV.put("message_id", String.valueOf(messageId));
            calendarEventMessageCV.put("server_id", String.valueOf(boxerSyncId));
            EmailContent.MessageEventMapping.save(context, calendarEventMessageCV);
        }
    }

    /**
     * Picks the sync id to store for the event.
     * @param droidSyncId The sync id of the event.
     * @param originalSyncId The original sync id of the event, if any.
     *
     * @return The original sync id when it is not empty, otherwise the sync id.
     */
    @VisibleForTesting2
    @NonNull2
    public String resolveSyncId(@NonNull2 final String droidSyncId, @Nullable2 final String originalSyncId) {
        // An original id wins whenever it is non-empty. For example ("a", "b") gives "b", while
        // ("a", "") or ("a", null) gives "a".
        return TextUtils.isEmpty(originalSyncId) ? droidSyncId : originalSyncId;
    }
}
