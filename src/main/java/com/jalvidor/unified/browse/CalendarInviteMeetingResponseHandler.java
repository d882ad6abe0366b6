/*
 * Records a user's answer to a calendar invite by passing it through an Intent to a background
 * handler. sendResponse packs the response, comment, mail flag, account, invite UID, optional
 * message URI and optional proposed times into extras, and onHandleIntent reads them back under
 * the same keys. When the calendar may be read, the handler finds the event by invite UID and
 * owner address, inserts a comment record and updates this account's attendee row. Independently,
 * when a message URI came along, it writes the response onto that message and then calls
 * deleteMessage with it.
 */
package com.jalvidor.unified.browse;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;
import app.calendar.provider.AttachmentAuthority;

/**
 * Records meeting responses for calendar invites in the calendar and message providers.
 */
public class CalendarInviteMeetingResponseHandler extends BaseCalendarInviteResponseHandler {

    /**
     * Extra keys shared by sendResponse and onHandleIntent; renaming one on only one side makes
     * the handler fall back to its defaults.
     */
    @Keep2
    public static final String EXTRA_RESPONSE = "eventResponse";

    @Keep2
    public static final String EXTRA_SEND_MAIL = "sendMail";

    @Keep2
    public static final String EXTRA_COMMENT = "comment";

    @Keep2
    public static final String EXTRA_ACCOUNT = "account";

    @Keep2
    public static final String EXTRA_INVITE_UID = "inviteUid";

    @Keep2
    public static final String EXTRA_MESSAGE_URI = "messageUriWithMailboxKey";

    /**
     * Written only when a proposed time is given, so onHandleIntent sees -1 for both when the
     * response proposes no new time.
     */
    public static final String EXTRA_REQUESTED_START_TIME = "requestedStartTime";
    public static final String EXTRA_REQUESTED_END_TIME= "requestedEndTime";

    /**
     * The string is the name handed to the base handler's constructor.
     */
    public CalendarInviteMeetingResponseHandler() {
        super("CalendarInviteMeetingResponseSender");
    }

    /**
     * Enqueues this handler to record an event response.
     * @param context the context to use
     * @param eventResponseCode the response code
     * @param requestedSendMail a flag that indicates if we should send mail updates
     * @param comment an optional comment
     * @param account the account that's receiving the email
     * @param inviteUid the event UID to send a response to
     * @param messageUri the message uri to update if it's from an email
     * @param proposedTime an optional proposed start time and end time to send with this response
     */
    public static void sendResponse(@NonNull2 Context context, int eventResponseCode, boolean requestedSendMail,
                                    @Nullable2 String comment, @NonNull2 Account account, @NonNull2 String inviteUid, @Nullable2 Uri messageUri,
                                    @Nullable2 final Pair<Long, Long> proposedTime) {
        final Intent intent = new Intent(context, CalendarInviteMeetingResponseHandler.class);

        intent.putExtra(EXTRA_RESPONSE, eventResponseCode);
        intent.putExtra(EXTRA_SEND_MAIL, requestedSendMail);
        intent.putExtra(EXTRA_COMMENT, comment);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_INVITE_UID, inviteUid);
        // The URI travels as a string; a null is read back as empty and turned into a null URI
        // again in onHandleIntent.
        intent.putExtra(EXTRA_MESSAGE_URI, messageUri != null ? messageUri.toString() : null);


        // Pair holds boxed Longs, so both extras are stored as long values and read back with
        // getLongExtra.
        if (proposedTime != null) {
            intent.putExtra(EXTRA_REQUESTED_START_TIME, proposedTime.first);
            intent.putExtra(EXTRA_REQUESTED_END_TIME, proposedTime.second);
        }

        AppComponent.get().getServiceLauncher().startService(context, intent);
    }

    @Override
    public void onHandleIntent(@NonNull2 final Intent intent) {
        // Defaults used when an extra is missing: response 0, no mail, and -1 for both proposed
        // times.
        int eventResponseCode = intent.getIntExtra(EXTRA_RESPONSE, 0);
        boolean requestedSendMail = intent.getBooleanExtra(EXTRA_SEND_MAIL, false);
        String comment = intent.getStringExtra(EXTRA_COMMENT);
        Account account = intent.getParcelableExtra(EXTRA_ACCOUNT);
        String inviteUid = intent.getStringExtra(EXTRA_INVITE_UID);
        String messageUriString = intent.getStringExtra(EXTRA_MESSAGE_URI);
        Uri messageUri = TextUtils.isEmpty(messageUriString) ? null : Uri.parse(messageUriString);
        long requestedStartTime = intent.getLongExtra(EXTRA_REQUESTED_START_TIME, -1);
        long requestedEndTime = intent.getLongExtra(EXTRA_REQUESTED_END_TIME, -1);

        ContentResolver contentResolver = getContentResolver();

        Uri calendarUri = CalendarUris.getUnifiedEventsUri(account);

        // The calendar is queried when the account's events URI is not the native events URI, or
        // when calendar permission is granted; otherwise the cursor stays null and only the
        // message is updated.
        final boolean logCalendar = !CalendarUris.getNativeEventsUri().equals(calendarUri)
                || AppComponent.get().getPermissionChecker().hasCalendarPermissions(this);

        // Which sync column holds the invite UID depends on the account: Exchange accounts keep it
        // in sync_data1, the others in sync_data2 (as CalendarInviteHeroCardHelper.findEventId).
        final String attendeeContentKey = account.isExchangeAccount() ? "sync_data1" : "sync_data2";

        // A null resource is allowed in try-with-resources and is simply not closed, so the null
        // branch is fine here.
        try (
            Cursor c = logCalendar
                ? contentResolver.query(calendarUri, new String[]{"_id"}, attendeeContentKey + "=? AND ownerAccount=?", new String[]{inviteUid, account.getEmailAddress()}, null)
                : null;
        ) {

            // Only the first matching event is used; no match skips both the comment record and
            // the attendee update.
            if (c != null && c.moveToFirst() ) {
                long calEventId = c.getLong(0);

                //Stick in the event log table
                Uri eventUri = ContentUris.withAppendedId(CalendarUris.getUnifiedEventsUri(account), calEventId);

                // The comment record is inserted before the attendee status update, and it is
                // inserted whether or not an attendee row is found.
                insertResponseRecord(requestedSendMail, comment, contentResolver, eventUri);

                updateAttendeeStatus(eventResponseCode, contentResolver, eventUri, account);
            }

            // Record the response on the local message
            if (messageUri != null) {
                // Five values are put, so the capacity of 3 is only an initial size hint.
                final ContentValues values = new ContentValues(3);

                values.put("respond", eventResponseCode);
                values.put("comment", comment);
                values.put("send_mail", requestedSendMail ? 1 : 0);

                // These are -1 when no time was proposed, so the message row always gets both
                // columns.
                values.put("propose_start_time", requestedStartTime);
                values.put("propose_end_time", requestedEndTime);

                contentResolver.update(messageUri, values,
                        null, null);

                // deleteMessage is called with the same URI only after the response has been
                // written onto it.
                deleteMessage(messageUri, contentResolver);
            }
        }
    }

    /**
     * Looks up this account's attendee row for the event, comparing the email case-insensitively;
     * the event id comes from the event URI's last id, e.g. 42 for .../events/42.
     */
    public final int findAttendeeId(@NonNull2 ContentResolver contentResolver, @NonNull2 Uri eventUri,
                               @NonNull2 String emailAddress) {
        try (Cursor c = contentResolver.query(CalendarUrisByAuthority.getAttendeesUri(eventUri.getAuthority()), new String[]{"_id"},
            "event_id=? AND attendeeEmail=" +
                    "? COLLATE NOCASE", new String[]{String.valueOf(ContentUris.parseId(eventUri)),
                        emailAddress}, null);) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        }

        // -1 means no attendee row; updateAttendeeStatus also treats 0 as not found, since it acts
        // only on ids above 0.
        return -1;
    }

    @Keep2
    public void insertResponseRecord(boolean requestedSendMail,
                              @Nullable2 String comment, @NonNull2 ContentResolver contentResolver,
                              @NonNull2 Uri eventUri) {
        // The event is stored as its full URI string rather than as its numeric id.
        ContentValues values = new ContentValues(3);
        values.put("event_uri", eventUri.toString());
        values.put("comment", comment);
        values.put("send_mail", requestedSendMail ? 1 : 0);

        Uri commentUri = AttachmentAuthority.CalendarEventCommentUris.contentUri();
        contentResolver.insert(commentUri, values);
    }

    /**
     * Returns false when no attendee row matches; otherwise it returns the result of the update
     * path chosen by the account type.
     */
    @Keep2
    public boolean updateAttendeeStatus(int eventResponseCode, @NonNull2 ContentResolver contentResolver,
                             @NonNull2 Uri eventUri, @NonNull2 Account account) {
        String accountName = account.getEmailAddress();

        final ContentValues values = new ContentValues();
        // The UI response code is mapped to the calendar's attendee status value before it is
        // written.
        values.put("attendeeStatus", UIProvider.ResponseStatus.toAttendeeStatus(eventResponseCode));

        // The email is written only when the account has one, but the lookup below still runs with
        // whatever address the account holds.
        if (!TextUtils.isEmpty(accountName)) {
            values.put("attendeeEmail", accountName);
        }

        // The last path segment is the event id as a string, e.g. "42" from .../events/42.
        values.put("event_id", eventUri.getLastPathSegment());
        int attendeeId = findAttendeeId(contentResolver, eventUri, accountName);
        if (attendeeId > 0) {
            if (account.isSyncAdapterAccount()) {
                return updateSyncAdapterAttendee(contentResolver, eventUri, account, values, attendeeId);
            } else {
                return updateAttendee(contentResolver, eventUri, values, attendeeId);
            }
        }
        return false;
    }


    /**
     * Updates the attendee row by its id URI and returns true when at least one row changed.
     */
    public final boolean updateAttendee(@NonNull2 ContentResolver contentResolver, @NonNull2 Uri eventUri,
            @Nullable2 ContentValues values, int attendeeId) {
        Uri attendeeUri = CalendarUrisByAuthority.getAttendeesUri(eventUri.getAuthority());
        Uri attendeeItemUri = ContentUris.withAppendedId(attendeeUri, attendeeId);
        int updated = contentResolver.update(attendeeItemUri, values, null, null);
        return updated > 0;
    }

    /**
     * Sends the same update through a sync adapter URI for accounts that are sync adapter
     * accounts.
     */
    public final boolean updateSyncAdapterAttendee(@NonNull2 ContentResolver contentResolver,
                                              @NonNull2 Uri eventUri, @NonNull2 Account account, @Nullable2 ContentValues values, int attendeeId ) {
        Uri attendeeUri = CalendarUrisByAuthority.getAttendeesUri(eventUri.getAuthority());
        Uri attendeeItemUri = ContentUris.withAppendedId(attendeeUri, attendeeId);
        Uri.Builder syncAdapterAtendeeUriBuilder = attendeeItemUri.buildUpon();
        // Builds, for example,
        // .../attendees/7?caller_is_syncadapter=true&account_name=…&account_type=…, so the
        // provider receives the write as coming from the account's sync adapter.
        syncAdapterAtendeeUriBuilder.appendQueryParameter("caller_is_syncadapter", String.valueOf(true));
        syncAdapterAtendeeUriBuilder.appendQueryParameter("account_name", account.name);
        
        syncAdapterAtendeeUriBuilder.appendQueryParameter("account_type", String.valueOf(account.getAccountType()));

        // The updated row count is not read here, and this method returns false.
        contentResolver.update(syncAdapterAtendeeUriBuilder.build(), values, null, null);

        return false;
    }
}
