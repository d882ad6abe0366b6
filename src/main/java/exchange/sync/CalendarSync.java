package exchange.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.CalendarSyncParser;
import com.jalvidor.exchange.adapter.Parser;

import app.calendar.ui.CalendarRecord;
import app.event.WbxmlRequestBuilder;
import email.util.AccountFlags;
import exchange.ops.SyncOperation;
import logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The {@link ComplianceProcessor} of an EAS calendar mailbox (type 65), as {@link RalbeNix} is the
 * mail one: each pass is a {@link CalendarSyncOperation}, a Calendar-class Sync whose response the
 * tree's {@link CalendarSyncParser} stores into the account's calendar (the calendar row whose
 * sync id is the mailbox's server id, as SyncHandlerFactory finds it).
 *
 * <p>Also the local calendar data of an EAS account: its wipes. Rows are deleted as the calendar sync adapter of the account's Exchange
 * account (caller_is_syncadapter, account_name, account_type), as CalDavSyncAdapterService deletes
 * an account's calendars; the calendars of an EAS account are the rows whose account_name is its
 * address (EasVersionSupportUpdater's selection).
 */
public class CalendarSync extends ComplianceProcessor {

    public final android.accounts.Account acctManAccount;

    /** The id of the mailbox's calendar row; -1 until {@link #canSync()} finds it. */
    public long calendarId = -1;

    public CalendarSync(final Context context, final ContentResolver resolver,
                        final android.accounts.Account acctManAccount, final Account account,
                        final Mailbox mailbox, final int priority) {
        super(context, resolver, account, mailbox, priority);
        this.acctManAccount = acctManAccount;
    }

    @Override
    public SyncOperation newSyncCommand(@NonNull final String syncKey, final int windowSize) {
        return new CalendarSyncOperation(context, account, mailbox, syncKey, windowSize, priority,
                acctManAccount, calendarId);
    }

    @Override
    public int getStatsTag() {
        return AccountFlags.MAILBOX_TYPE_CALENDAR;
    }

    /** Whether the account has the flag bit set, as in {@link RalbeNix#hasFlag(int)}. */
    @Override
    public boolean hasFlag(final int flag) {
        return (account.flags & (1 << flag)) != 0;
    }

    /** The mailbox syncs into its calendar row: without one there is nothing to sync into. */
    @Override
    public boolean canSync() {
        final CalendarRecord calendar = CalendarRecord.find(context, account, mailbox.serverId);
        if (calendar == null) {
            LogUtils.w(LOG_TAG, "Can't find the calendar for mailbox %s", mailbox.serverId);
            return false;
        }
        calendarId = calendar.getCalendarId();
        return true;
    }

    /** A calendar mailbox has nothing that asks for an immediate resync. */
    @Override
    public boolean needsResync() {
        return false;
    }

    /**
     * The EAS calendar filter of the account's calendar lookback: the codes 4 to 7 are the EAS
     * filters themselves (two weeks to six months), 8 is all time ("0", no filter), anything else
     * one month ("5"), the scale of SyncWindowKt.accountWindowMillis.
     */
    public static String getCalendarFilter(@NonNull final Account account) {
        switch (account.syncCalLookback) {
            case 4:
            case 5:
            case 6:
            case 7:
                return String.valueOf(account.syncCalLookback);
            case 8:
                return "0";
            default:
                return "5";
        }
    }

    /** One Sync request of a calendar mailbox. */
    public static class CalendarSyncOperation extends SyncOperation {

        public final android.accounts.Account acctManAccount;

        public final long calendarId;

        public CalendarSyncOperation(final Context context, final Account account, final Mailbox mailbox,
                                     final String syncKey, final int windowSize, final int priority,
                                     final android.accounts.Account acctManAccount, final long calendarId) {
            super(context, account, mailbox, syncKey, windowSize, priority);
            this.acctManAccount = acctManAccount;
            this.calendarId = calendarId;
        }

        @Override
        public String getOperationName() {
            return "CalendarSync";
        }

        @Override
        public String getCollectionClass() {
            return "Calendar";
        }

        /** The initial (key "0") request carries only the sync key and the collection id. */
        @Override
        public void writePartialRequest(@NonNull final WbxmlRequestBuilder s) {
        }

        /** The filter of the account's calendar lookback and a window as the mail sync sizes it. */
        @Override
        public void writeFullRequest(@NonNull final WbxmlRequestBuilder s, final int windowSize)
                throws IOException {
            writeWindowedOptions(s, getCalendarFilter(account),
                    Math.min(DEFAULT_MAX_ITEMS * windowSize, DEFAULT_WINDOW_SIZE));
        }

        @Override
        public void writeOptions(@NonNull final WbxmlRequestBuilder s) {
        }

        @Override
        public Parser createParser(@NonNull final InputStream is) throws IOException {
            return new CalendarSyncParser(context, contentResolver, is, mailbox, account, acctManAccount,
                    calendarId);
        }

        @Override
        public void onSyncResult(final int result) {
            LogUtils.d(LOG_TAG, "Calendar sync of mailbox %d: result %d", mailbox.id, result);
        }

        /** The first (key "0") pass brings no events: one more pass follows it. */
        @Override
        public boolean usesPartialSync() {
            return true;
        }

        /** The mailbox's UI sync status, as the mail sync sets it. */
        @Override
        public void onSyncStatus(final int status) {
            final ContentValues cv = new ContentValues(1);
            cv.put(Mailbox.UI_SYNC_STATUS, status);
            mailbox.uiSyncStatus = status;
            mailbox.update(context, cv);
        }
    }

    /** Deletes the account's calendars (and with them their events). */
    public static void wipeAccountData(@NonNull final Context context, @NonNull final Account account) {
        final android.accounts.Account amAccount = account.getExchangeAccountManagerAccount(context);
        context.getContentResolver().delete(asSyncAdapter(CalendarUris.getCalendarsUri(account), amAccount),
                "account_name=? AND account_type=?", new String[] {amAccount.name, amAccount.type});
    }

    /** The calendar part of an account wipe (AccountWiper): the account's calendars, as wipeAccountData. */
    public static void wipeCalendarSync(@NonNull final Context context, @NonNull final Account account) {
        wipeAccountData(context, account);
    }

    /** Deletes the events of one of the account's calendars. */
    public static void removeCalendarEvents(@NonNull final Context context, final long calendarId,
            @NonNull final Account account) {
        context.getContentResolver().delete(
                asSyncAdapter(CalendarUris.getEventsUri(account), account.getExchangeAccountManagerAccount(context)),
                "calendar_id=?", new String[] {Long.toString(calendarId)});
    }

    /**
     * Resets a calendar's sync before its mailbox's sync key is reset: its events are removed, as
     * SyncErrorHandler removes them before it clears the key of a calendar in an invalid sync state.
     */
    public static void resetCalendarSync(@NonNull final Context context, final long calendarId,
            @NonNull final Account account) {
        removeCalendarEvents(context, calendarId, account);
    }

    private static Uri asSyncAdapter(@NonNull final Uri uri, @NonNull final android.accounts.Account amAccount) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", amAccount.name)
                .appendQueryParameter("account_type", amAccount.type).build();
    }
}
