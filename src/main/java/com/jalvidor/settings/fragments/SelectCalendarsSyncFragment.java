/*
 * Lists one account's calendars as switches and writes each switch change back to the calendar
 * provider. onCreatePreferences reads the account and the provider uri from the arguments, then
 * sets up an empty screen and one AsyncQueryHandler. It then either starts the query or first
 * requests calendar permissions; in that case onRequestPermissionsResult starts the query.
 * showCalendars rebuilds the screen from the query's cursor. Each switch is keyed by its calendar
 * row id, which onPreferenceChange parses to address the update.
 */
package com.jalvidor.settings.fragments;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import com.jalvidor.email.R;

import app.di4.AppComponent;
import app.permissions.PermissionUtils;

/**
 * The calendars of one calendar account (a header of the settings screen's calendar section,
 * CombinedSettingsFragment.refreshSyncedCalendars): one switch a calendar, on while the calendar
 * syncs its events ({@link CalendarContract.Calendars#SYNC_EVENTS}). Flipping a switch writes the
 * calendar's row at once; the calendar screens list only calendars that sync (sync_events=1).
 * The rows are read from the provider of the account's syncable authority (the app's own or the
 * device's) named in the arguments.
 */
public class SelectCalendarsSyncFragment extends AbstractPreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener {

    public static final String ARG_ACCOUNT_NAME = "account_name";
    public static final String ARG_ACCOUNT_TYPE = "account_type";
    public static final String ARG_AUTHORITY = "authority";

    /**
     * The order here must match the COLUMN_ indexes below, which showCalendars reads by position.
     */
    private static final String[] PROJECTION = {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.SYNC_EVENTS,
    };
    private static final int COLUMN_ID = 0;
    private static final int COLUMN_NAME = 1;
    private static final int COLUMN_SYNC_EVENTS = 2;

    /**
     * The two placeholders are filled in loadCalendars with the account name and then the type, so
     * only that account's calendars come back.
     */
    private static final String SELECTION = CalendarContract.Calendars.ACCOUNT_NAME + "=? AND "
            + CalendarContract.Calendars.ACCOUNT_TYPE + "=?";

    private static final int TOKEN_QUERY = 1;
    private static final int TOKEN_UPDATE = 2;

    private String accountName;
    private String accountType;
    private Uri calendarsUri;
    private AsyncQueryHandler queryHandler;

    /**
     * The arguments of the screen for the calendars of {@code account} under {@code authority}.
     */
    @NonNull
    public static Bundle buildArguments(@NonNull final android.accounts.Account account,
                                        @NonNull final String authority) {
        // The capacity of 3 matches the three keys put below, which onCreatePreferences and
        // getTitle read back.
        final Bundle args = new Bundle(3);
        args.putString(ARG_ACCOUNT_NAME, account.name);
        args.putString(ARG_ACCOUNT_TYPE, account.type);
        args.putString(ARG_AUTHORITY, authority);
        return args;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        super.onCreatePreferences(bundle, rootKey);
        final Bundle args = requireArguments();
        accountName = args.getString(ARG_ACCOUNT_NAME);
        accountType = args.getString(ARG_ACCOUNT_TYPE);
        calendarsUri = CalendarUrisByAuthority.getCalendarsUri(args.getString(ARG_AUTHORITY));

        // The screen is built in code rather than from XML, and it is set before any query so
        // showCalendars can fill it later.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(requireContext()));
        // AsyncQueryHandler delivers callbacks on the thread that created it, here the one running
        // onCreatePreferences, so showCalendars may touch the preferences.
        queryHandler = new AsyncQueryHandler(requireContext().getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                showCalendars(cursor);
            }
        };

        // Without the calendar permissions nothing can be read: ask, and load on the answer.
        if (!AppComponent.get().permissionManager().hasCalendarPermission(requireContext())) {
            requestPermissions(PermissionUtils.getCalendarPermissions(), 0);
            return;
        }
        loadCalendars();
    }

    private void loadCalendars() {
        // Sorting by display name makes the switches appear alphabetically.
        queryHandler.startQuery(TOKEN_QUERY, null, calendarsUri, PROJECTION, SELECTION,
                new String[] {accountName, accountType},
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
    }

    private void showCalendars(Cursor cursor) {
        // A null cursor leaves the screen as it is.
        if (cursor == null) {
            return;
        }
        try {
            // The query can finish after the fragment is detached. In that case nothing is built,
            // but the finally block still closes the cursor.
            if (!isAdded()) {
                return;
            }
            final PreferenceScreen screen = getPreferenceScreen();
            // Replaces any rows from an earlier load instead of appending to them.
            screen.removeAll();
            while (cursor.moveToNext()) {
                final long id = cursor.getLong(COLUMN_ID);
                final SwitchPreferenceCompat calendar = new SwitchPreferenceCompat(requireContext());
                // The state lives in the provider row, so the switch never writes a shared
                // preference.
                calendar.setPersistent(false);
                // The key is the row id as text: for example, calendar 42 gets the key "42", which
                // onPreferenceChange turns back into the id.
                calendar.setKey(String.valueOf(id));
                calendar.setTitle(cursor.getString(COLUMN_NAME));
                // Only a value of 1 shows the switch on; 0 or any other value shows it off.
                calendar.setChecked(cursor.getInt(COLUMN_SYNC_EVENTS) == 1);
                calendar.setOnPreferenceChangeListener(this);
                screen.addPreference(calendar);
            }
            // If the account has no calendar rows, a non-selectable notice row takes the place of
            // the empty list.
            if (screen.getPreferenceCount() == 0) {
                final Preference empty = new Preference(requireContext());
                empty.setPersistent(false);
                empty.setSelectable(false);
                empty.setTitle(R.string.select_synced_calendars_empty);
                screen.addPreference(empty);
            }
        } finally {
            cursor.close();
        }
    }

    /** Writes the calendar's sync_events; the switch keeps the new state. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the calendar switches have this listener, so the key is always a row id; the notice
        // row has no listener.
        final long id = Long.parseLong(preference.getKey());
        final ContentValues values = new ContentValues(1);
        // A true value stores 1; false or any non-Boolean value stores 0.
        values.put(CalendarContract.Calendars.SYNC_EVENTS, Boolean.TRUE.equals(newValue) ? 1 : 0);
        // Updates only the row at calendarsUri with the id appended, for example .../42. The write
        // runs through the handler, and its result is not read.
        queryHandler.startUpdate(TOKEN_UPDATE, null, ContentUris.withAppendedId(calendarsUri, id),
                values, null, null);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission manager again rather than grantResults. If permission is still
        // missing, the screen stays empty and shows no notice row.
        if (AppComponent.get().permissionManager().hasCalendarPermission(requireContext())) {
            loadCalendars();
        }
    }

    @Override
    public String getTitle() {
        final Bundle args = getArguments();
        // The title is the account name, or null when the fragment has no arguments.
        return args != null ? args.getString(ARG_ACCOUNT_NAME) : null;
    }
}
