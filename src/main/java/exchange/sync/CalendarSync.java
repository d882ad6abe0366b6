package exchange.sync;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.emailcommon.provider.Account;

/**
 * The local calendar data of an EAS account: its wipes (the EAS calendar sync itself stands
 * nowhere in the tree). Rows are deleted as the calendar sync adapter of the account's Exchange
 * account (caller_is_syncadapter, account_name, account_type), as CalDavSyncAdapterService deletes
 * an account's calendars; the calendars of an EAS account are the rows whose account_name is its
 * address (EasVersionSupportUpdater's selection).
 */
public final class CalendarSync {

    private CalendarSync() {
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
