package app.calendar.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.unified.providers.MailAppProvider;

/**
 * A calendar row of the calendar provider (the fields com.jalvidor.calendar.Calendar reads, with
 * the access level), and the look-ups of the calendar that syncs a mailbox. An account's
 * calendars carry the account's email address as account_name and the server id of the mailbox
 * as _sync_id.
 */
public class CalendarRecord {

    /** The columns {@link #fromCursor} reads, in this order. */
    public static final String[] PROJECTION = {
            "_id",
            "account_name",
            "account_type",
            "ownerAccount",
            "calendar_displayName",
            "calendar_color",
            "visible",
            "calendar_access_level",
            "calendar_timezone",
            "_sync_id",
            "maxReminders",
            "allowedReminders",
            "allowedAttendeeTypes",
            "allowedAvailability"
    };

    private static final String SYNC_ID_SELECTION = "account_name=? AND _sync_id=?";

    public long id;
    public Uri uri;
    public String accountName;
    public String accountType;
    public String ownerAccount;
    public String displayName;
    public int color;
    public boolean visible;
    public int accessLevel;
    public String timeZone;
    /** The calendar's server id (its _sync_id, as findBySyncId matches it). */
    public String serverId;
    public int maxReminders;
    public String allowedReminders;
    public String allowedAttendeeTypes;
    public String allowedAvailability;
    /**
     * The protocol version of the calendar's account; null for a calendar of no account of the app.
     * The row has no column for it: an account's calendars carry the account's address as
     * account_name, and the version is the account's.
     */
    public String protocolVersion;
    private long capabilities;
    private int features;

    /**
     * Reads the cursor's current row (queried with {@link #PROJECTION}); its uri is baseUri with
     * the row id appended.
     */
    @NonNull
    public static CalendarRecord fromCursor(@NonNull Context context, @NonNull Cursor cursor,
            @NonNull Uri baseUri) {
        final CalendarRecord calendar = new CalendarRecord();
        calendar.id = cursor.getLong(0);
        calendar.uri = ContentUris.withAppendedId(baseUri, calendar.id);
        calendar.accountName = cursor.getString(1);
        calendar.accountType = cursor.getString(2);
        calendar.ownerAccount = cursor.getString(3);
        calendar.displayName = cursor.getString(4);
        calendar.color = cursor.getInt(5);
        calendar.visible = cursor.getInt(6) == 1;
        calendar.accessLevel = cursor.getInt(7);
        calendar.timeZone = cursor.getString(8);
        calendar.serverId = cursor.getString(9);
        calendar.maxReminders = cursor.getInt(10);
        calendar.allowedReminders = cursor.getString(11);
        calendar.allowedAttendeeTypes = cursor.getString(12);
        calendar.allowedAvailability = cursor.getString(13);
        // The account's own values, from the mail provider's cached accounts (no query).
        final com.jalvidor.unified.providers.Account account =
                MailAppProvider.getAccountByEmail(calendar.accountName);
        if (account != null) {
            calendar.protocolVersion = account.protocolVersion;
            calendar.capabilities = account.capabilities;
            calendar.features = account.accountFlags;
        }
        return calendar;
    }

    /** The account's calendar whose sync id is the mailbox server id, or null. */
    @Nullable
    @WorkerThread
    public static CalendarRecord findBySyncId(@NonNull Context context, @NonNull Account account,
            @Nullable String serverId) {
        if (serverId == null) {
            return null;
        }
        final Uri calendarsUri = CalendarUris.getCalendarsUri(account);
        final Cursor cursor = context.getContentResolver().query(calendarsUri, PROJECTION,
                SYNC_ID_SELECTION, new String[] {account.emailAddress, serverId}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A miss (null) means the calendar row is absent: the callers' delete branch depends on it.
            return cursor.moveToFirst() ? fromCursor(context, cursor, calendarsUri) : null;
        } finally {
            cursor.close();
        }
    }

    @Nullable
    @WorkerThread
    public static CalendarRecord find(@NonNull Context context, @NonNull Account account,
            @Nullable String serverId) {
        return findBySyncId(context, account, serverId);
    }

    /** The calendar of the account's mailbox with that id, or null. */
    @Nullable
    @WorkerThread
    public static CalendarRecord findByMailboxId(@NonNull Context context, @NonNull Account account,
            long mailboxId) {
        final Mailbox mailbox = Mailbox.restoreMailboxWithId(context, mailboxId);
        return mailbox == null ? null : findBySyncId(context, account, mailbox.serverId);
    }

    public long getCalendarId() {
        return id;
    }

    public String getCalendarName() {
        return displayName;
    }

    public Uri getCalendarUri() {
        return uri;
    }

    /** The capabilities of the calendar's account (its Account.capabilities); 0 for none. */
    public long capabilities() {
        return capabilities;
    }

    /**
     * The features of the calendar's account: its account flags (internal or native calendar,
     * calendar sync disabled ...); 0 for none.
     */
    public int features() {
        return features;
    }

    /** An account's calendars are named by the account's email address. */
    public String getAccountEmail() {
        return accountName;
    }
}
