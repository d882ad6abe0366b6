/*
 * Shows the calendars of two providers in one expandable list and lets a tap turn a calendar's
 * syncing on or off. onCreateSecure wires the list to the adapter and builds one
 * AsyncQueryHandler. Once calendar permission is held, loadCalendars starts one query per
 * provider, passing that provider's uri as the cookie. Each answer reaches showCalendars, which
 * replaces that provider's groups in the shared groups list the adapter reads. onChildClick
 * changes the tapped CalendarChild in place and writes the new value back through the same
 * handler.
 */
package com.jalvidor.calendar.selectcalendars;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.jalvidor.common.activity.ManagedActivity;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.email.R;

import app.di4.AppComponent;
import app.permissions.PermissionUtils;
import app.ui.binding.CalendarItemBinding;
import app.ui.binding.SelectCalendarsMultiAccountsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The synced calendars of every calendar account (opened from settings.fragments
 * SelectCalendarsFragment's "manage synced calendars"): an expandable list, a group for each
 * account of the app's calendar provider and of the device's, whose children are the account's
 * calendars. A calendar row shows its name and colour, dimmed while it does not sync; tapping it
 * flips the calendar's sync_events ({@link CalendarContract.Calendars#SYNC_EVENTS}) on its row in
 * the provider. The calendar screens list only calendars that sync (sync_events=1).
 */
public class SelectSyncedCalendarsMultiAccountActivity extends ManagedActivity
        implements ExpandableListView.OnChildClickListener {

    /**
     * The column order here must match the COLUMN_ indexes below, which showCalendars reads by
     * position.
     */
    private static final String[] PROJECTION = {
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.SYNC_EVENTS,
    };
    private static final int COLUMN_ID = 0;
    private static final int COLUMN_ACCOUNT_NAME = 1;
    private static final int COLUMN_ACCOUNT_TYPE = 2;
    private static final int COLUMN_NAME = 3;
    private static final int COLUMN_COLOR = 4;
    private static final int COLUMN_SYNC_EVENTS = 5;

    /**
     * Sorting by account name, then type, puts each account's rows next to each other, which
     * showCalendars relies on to build one group per run of rows. Within an account, the calendars
     * come in display-name order.
     */
    private static final String SORT_ORDER = CalendarContract.Calendars.ACCOUNT_NAME + ","
            + CalendarContract.Calendars.ACCOUNT_TYPE + ","
            + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME;

    /**
     * The tokens tag the handler's queries and updates; the query callback tells the two providers
     * apart by its cookie, not by its token.
     */
    private static final int TOKEN_QUERY = 1;
    private static final int TOKEN_UPDATE = 2;
    private static final int REQUEST_CALENDAR_PERMISSIONS = 0;
    /** Alpha of the row of a calendar that does not sync. */
    private static final float NOT_SYNCED_ALPHA = 0.4f;

    /** A calendar account: its name and type, under one provider's calendars uri. */
    private static final class AccountGroup {
        final String name;
        final String type;
        final Uri calendarsUri;
        final List<CalendarChild> calendars = new ArrayList<>();

        AccountGroup(String name, String type, Uri calendarsUri) {
            this.name = name;
            this.type = type;
            this.calendarsUri = calendarsUri;
        }
    }

    /** One calendar of an account. */
    private static final class CalendarChild {
        final long id;
        final String displayName;
        final int color;
        boolean syncEvents;

        CalendarChild(long id, String displayName, int color, boolean syncEvents) {
            this.id = id;
            this.displayName = displayName;
            this.color = color;
            this.syncEvents = syncEvents;
        }
    }

    /**
     * binding and queryHandler are set in onCreateSecure and used from then on. The adapter reads
     * groups directly, so every change to groups must be followed by notifyDataSetChanged.
     */
    private SelectCalendarsMultiAccountsBinding binding;
    private AsyncQueryHandler queryHandler;
    private final AccountsAdapter adapter = new AccountsAdapter();
    /** The groups read so far; each provider's answer replaces its own groups. */
    private final List<AccountGroup> groups = new ArrayList<>();

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        binding = SelectCalendarsMultiAccountsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        binding.list.setAdapter(adapter);
        binding.list.setOnChildClickListener(this);
        binding.list.setEmptyView(binding.emptyView);
        binding.emptyView.setText(R.string.select_synced_calendars_empty);

        // Query results arrive on the thread that created the handler, here the main thread, so
        // showCalendars can touch the views and groups without locking.
        queryHandler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                showCalendars((Uri) cookie, cursor);
            }
        };

        // Without the calendar permissions nothing can be read: ask, and load on the answer.
        if (!AppComponent.get().permissionManager().hasCalendarPermission(this)) {
            ActivityCompat.requestPermissions(this, PermissionUtils.getCalendarPermissions(),
                    REQUEST_CALENDAR_PERMISSIONS);
            // Loading waits for onRequestPermissionsResult; if the user refuses, groups stays
            // empty and emptyView shows.
            return;
        }
        loadCalendars();
    }

    /** Queries the calendars of the app's provider and of the device's. */
    private void loadCalendars() {
        // Clearing first drops an earlier load's rows at once. The answers then refill the list in
        // whatever order the two providers reply, so the groups' order can differ between loads.
        groups.clear();
        adapter.notifyDataSetChanged();
        for (Uri uri : new Uri[] {CalendarUris.getBoxerCalendarsUri(),
                CalendarUris.getNativeCalendarsUri()}) {
            // The uri is passed both as the query's target and as its cookie, so onQueryComplete
            // can tell showCalendars which provider answered.
            queryHandler.startQuery(TOKEN_QUERY, uri, uri, PROJECTION, null, null, SORT_ORDER);
        }
    }

    private void showCalendars(Uri calendarsUri, Cursor cursor) {
        // A null cursor leaves the existing groups untouched, and there is nothing to close.
        if (cursor == null) {
            return;
        }
        try {
            // This check sits inside the try so the cursor is still closed when the activity is
            // going away.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Walking backwards keeps the indexes of the rows not yet visited valid while
            // removing. Only this provider's groups go; the other provider's stay.
            for (int i = groups.size() - 1; i >= 0; i--) {
                if (groups.get(i).calendarsUri.equals(calendarsUri)) {
                    groups.remove(i);
                }
            }
            AccountGroup group = null;
            while (cursor.moveToNext()) {
                final String name = cursor.getString(COLUMN_ACCOUNT_NAME);
                final String type = cursor.getString(COLUMN_ACCOUNT_TYPE);
                // A new group starts whenever the name or type differs from the previous row's.
                // For example, rows (a, t, Home), (a, t, Work), (b, t, Main) give group a with two
                // calendars and group b with one. An account present in both providers yields two
                // groups, each with its own uri.
                if (group == null || !equal(group.name, name) || !equal(group.type, type)) {
                    group = new AccountGroup(name, type, calendarsUri);
                    groups.add(group);
                }
                // sync_events counts as on only when it is exactly 1; any other value shows the
                // row dimmed.
                group.calendars.add(new CalendarChild(cursor.getLong(COLUMN_ID),
                        cursor.getString(COLUMN_NAME), cursor.getInt(COLUMN_COLOR),
                        cursor.getInt(COLUMN_SYNC_EVENTS) == 1));
            }
            adapter.notifyDataSetChanged();
            // Every group, including the other provider's groups already shown, is expanded after
            // each answer, so accounts never appear collapsed after a load.
            for (int i = 0; i < groups.size(); i++) {
                binding.list.expandGroup(i);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Null-aware equality, so rows with a null account name or type still group together.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Flips the tapped calendar's sync_events on its row; the row shows the new state at once. */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        final AccountGroup group = groups.get(groupPosition);
        final CalendarChild calendar = group.calendars.get(childPosition);
        // The in-memory flag changes before the provider is written, so the row redraws with the
        // new state without waiting for the update.
        calendar.syncEvents = !calendar.syncEvents;
        final ContentValues values = new ContentValues(1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, calendar.syncEvents ? 1 : 0);
        // The row is addressed by appending the calendar's id to its own provider's calendars uri,
        // so the update reaches the provider the calendar was read from. The handler overrides
        // only onQueryComplete, so nothing runs when the update finishes.
        queryHandler.startUpdate(TOKEN_UPDATE, null,
                ContentUris.withAppendedId(group.calendarsUri, calendar.id), values, null, null);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again here rather than read from grantResults, and loading
        // happens only for this activity's request code.
        if (requestCode == REQUEST_CALENDAR_PERMISSIONS
                && AppComponent.get().permissionManager().hasCalendarPermission(this)) {
            loadCalendars();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar simply finishes, returning to whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    /** Groups: the accounts; children: their calendars, both on calendar_item rows. */
    private final class AccountsAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).calendars.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).calendars.get(childPosition);
        }

        /**
         * Group ids are plain positions; with hasStableIds false, the list does not rely on them
         * across data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Child ids are the calendars' row ids; the list passes them to onChildClick as its id
         * argument.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groups.get(groupPosition).calendars.get(childPosition).id;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            // Group and child rows share one layout, and a recycled view may be of either kind, so
            // both methods set every view's visibility and the alpha each time.
            final CalendarItemBinding row = rowFor(convertView, parent);
            row.accountName.setVisibility(View.VISIBLE);
            row.accountName.setText(groups.get(groupPosition).name);
            row.calendarName.setVisibility(View.GONE);
            row.color.setVisibility(View.GONE);
            // This clears the dimming a recycled, unsynced child row may still carry.
            row.getRoot().setAlpha(1f);
            return row.getRoot();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            final CalendarChild calendar = groups.get(groupPosition).calendars.get(childPosition);
            final CalendarItemBinding row = rowFor(convertView, parent);
            row.accountName.setVisibility(View.GONE);
            row.calendarName.setVisibility(View.VISIBLE);
            row.calendarName.setText(calendar.displayName);
            row.color.setVisibility(View.VISIBLE);
            row.color.setBackgroundColor(calendar.color);
            // Rows are dimmed to NOT_SYNCED_ALPHA (0.4) while syncing is off and shown at full
            // opacity when it is on.
            row.getRoot().setAlpha(calendar.syncEvents ? 1f : NOT_SYNCED_ALPHA);
            return row.getRoot();
        }

        /**
         * Binding a recycled view looks up its child views again instead of inflating a new row.
         */
        private CalendarItemBinding rowFor(View convertView, ViewGroup parent) {
            return convertView == null
                    ? CalendarItemBinding.inflateWithParent(getLayoutInflater(), parent, false)
                    : CalendarItemBinding.bind(convertView);
        }

        /**
         * Returning true keeps children enabled; without it the list would not deliver child taps
         * to onChildClick.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
