package com.jalvidor.calendar.selectcalendars;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import app.calendar.ui.CalendarRecord;
import app.ui.binding.CalendarItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the calendars-to-display list (settings.fragments.SelectCalendarsFragment): a group
 * row for each calendar account, followed by that account's calendars (the calendars come sorted by
 * account name, as app.calendar.ui.CalendarLoader hands them). Each row is a calendar_item
 * (CalendarItemBinding): a group row shows the account's name, a calendar row the calendar's name
 * and colour, dimmed while the calendar is hidden (its visible column 0).
 */
public class SelectCalendarsSimpleAdapter extends BaseAdapter {

    /** Alpha of the row of a calendar that is not displayed. */
    private static final float HIDDEN_ALPHA = 0.4f;

    /** The kinds of row: an account's group row, or one of its calendars. */
    public enum RowType {
        ACCOUNT,
        CALENDAR
    }

    /** One row: a group row carries the account name; a calendar row its calendar. */
    public static class CalendarRow {
        public final RowType rowType;
        /** The calendar's row in the provider; null for a group row. */
        public final Uri uri;
        public final String accountName;
        public final String displayName;
        public final int color;
        /** The calendar's visible column (1 displayed, 0 hidden); 0 for a group row. */
        public int visible;

        CalendarRow(RowType rowType, Uri uri, String accountName, String displayName, int color,
                int visible) {
            this.rowType = rowType;
            this.uri = uri;
            this.accountName = accountName;
            this.displayName = displayName;
            this.color = color;
            this.visible = visible;
        }
    }

    private final LayoutInflater inflater;
    private final List<CalendarRow> rows = new ArrayList<>();
    private int accountCount;

    /**
     * @param context the screen's context
     * @param calendars the calendars to show first, or null for none till {@link #setCalendars}
     * @param fragmentManager the screen's fragment manager (no dialog is opened from a row)
     */
    public SelectCalendarsSimpleAdapter(Context context, @Nullable List<CalendarRecord> calendars,
            @Nullable android.app.FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        buildRows(calendars);
    }

    /** Replaces the rows with those of {@code calendars} (null: no rows) and redraws. */
    public void setCalendars(@Nullable List<CalendarRecord> calendars) {
        buildRows(calendars);
        notifyDataSetChanged();
    }

    private void buildRows(@Nullable List<CalendarRecord> calendars) {
        rows.clear();
        accountCount = 0;
        if (calendars == null) {
            return;
        }
        String lastName = null;
        String lastType = null;
        for (CalendarRecord calendar : calendars) {
            if (accountCount == 0 || !equal(lastName, calendar.accountName)
                    || !equal(lastType, calendar.accountType)) {
                lastName = calendar.accountName;
                lastType = calendar.accountType;
                accountCount++;
                rows.add(new CalendarRow(RowType.ACCOUNT, null, calendar.accountName, null, 0, 0));
            }
            rows.add(new CalendarRow(RowType.CALENDAR, calendar.uri, calendar.accountName,
                    calendar.displayName, calendar.color, calendar.visible ? 1 : 0));
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The number of calendar accounts (group rows). */
    public int getAccountCount() {
        return accountCount;
    }

    /** The visible value of the calendar at {@code position}. */
    public int getVisible(int position) {
        return rows.get(position).visible;
    }

    /** Sets the visible value of the calendar at {@code position} and redraws. */
    public void setVisible(int position, int visible) {
        rows.get(position).visible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).rowType.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        return rows.get(position).rowType == RowType.CALENDAR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CalendarItemBinding binding = convertView == null
                ? CalendarItemBinding.inflateWithParent(inflater, parent, false)
                : CalendarItemBinding.bind(convertView);
        final CalendarRow row = rows.get(position);
        if (row.rowType == RowType.ACCOUNT) {
            binding.accountName.setVisibility(View.VISIBLE);
            binding.accountName.setText(row.accountName);
            binding.calendarName.setVisibility(View.GONE);
            binding.color.setVisibility(View.GONE);
            binding.getRoot().setAlpha(1f);
        } else {
            binding.accountName.setVisibility(View.GONE);
            binding.calendarName.setVisibility(View.VISIBLE);
            binding.calendarName.setText(row.displayName);
            binding.color.setVisibility(View.VISIBLE);
            binding.color.setBackgroundColor(row.color);
            binding.getRoot().setAlpha(row.visible != 0 ? 1f : HIDDEN_ALPHA);
        }
        return binding.getRoot();
    }
}
