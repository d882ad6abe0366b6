/*
 * Shows the selected day's month as a seven-column grid: the first row holds the weekday names and
 * the next 42 cells are consecutive Julian days starting at firstJulianDay. eventsChanged drives
 * everything: it recomputes the day range, clears the counts, starts an EventLoader load tagged
 * with a generation, and sends the title update. The load callback fills eventCounts only when its
 * generation is still current. The adapter exists only between onCreateView and onDestroyView, and
 * onViewCreated triggers the first layout. selectedTime is kept across recreation as epoch
 * milliseconds.
 */
package month;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.Event;
import com.jalvidor.calendar.EventLoader;

import java.util.Calendar;
import java.util.List;

/**
 * The calendar's month screen: a grid of the six weeks around the selected day's month (a row of
 * weekday names, then a cell a day: its number and, under it, how many events it has, read with
 * the calendar's {@link EventLoader}; days of the next and last months dimmed). A tap on a day goes
 * to that day's day view (back returns to the month); go-to events move the month.
 */
public class MonthFragment extends Fragment implements CalendarController.EventHandler {

    /**
     * Six weeks always fits a whole month: a 31-day month whose 1st falls on the last column still
     * ends in the sixth row.
     */
    private static final int DAYS_SHOWN = 6 * 7;
    /** Day view (AllInOneActivity's view type 2) */
    private static final int VIEW_DAY = 2;
    /** GO_TO's extra: back from the day view returns to the month */
    private static final long EXTRA_NATURAL_BACK = 4L;
    private static final String KEY_RESTORE_TIME = "key_restore_time";
    private static final int EVENT_LOADER_ID = 30;
    private static final int EVENT_LOADER_SECOND_ID = 31;

    private final Time selectedTime = new Time();
    /**
     * Indexed by julianDay - firstJulianDay, so 0 is the grid's first day cell and 41 its last.
     */
    private final int[] eventCounts = new int[DAYS_SHOWN];
    private int firstJulianDay;
    private int monthFirstJulianDay;
    private int monthLastJulianDay;
    private DayAdapter adapter;
    private EventLoader eventLoader;
    /**
     * Holds the generation returned by the latest loadEvents call; a callback carrying any other
     * generation comes from an older range and is dropped.
     */
    private int loadGeneration;

    public MonthFragment() {
        selectedTime.setToNow();
    }

    /** @param timeMillis a day of the month shown, or 0 for today */
    public MonthFragment(final long timeMillis) {
        this();
        if (timeMillis != 0) {
            selectedTime.set(timeMillis);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the bundle lacks the key, the default is the time already set, so the
            // constructor's day stays.
            selectedTime.set(savedInstanceState.getLong(KEY_RESTORE_TIME, selectedTime.toMillis(true)));
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        final GridView grid = new GridView(requireContext());
        grid.setNumColumns(7);
        adapter = new DayAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Positions 0 to 6 are the weekday headers; position 7 maps to firstJulianDay.
            if (position >= 7) {
                goToDay(firstJulianDay + position - 7);
            }
        });
        return grid;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventsChanged();
    }

    @Override
    public void onDestroyView() {
        // A null adapter tells eventsChanged and the load callback that no view is there to
        // update.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_RESTORE_TIME, selectedTime.toMillis(true));
    }

    @Override
    public long getSupportedEventTypes() {
        return CalendarController.GO_TO | CalendarController.EVENTS_CHANGED;
    }

    @Override
    public void handleEvent(final CalendarController.EventInfo event) {
        if (event.eventType == CalendarController.GO_TO) {
            // Prefers the selected time and falls back to the start time; when both are null the
            // event is ignored.
            final Time goTo = event.selectedTime != null ? event.selectedTime : event.startTime;
            if (goTo != null) {
                selectedTime.set(goTo);
                eventsChanged();
            }
        } else if (event.eventType == CalendarController.EVENTS_CHANGED) {
            eventsChanged();
        }
    }

    /** Lays out the selected day's month and loads its events again; the title follows the month. */
    @Override
    public void eventsChanged() {
        // A GO_TO that arrives without a view still updates selectedTime, so the next
        // onViewCreated lays out that month.
        if (adapter == null) {
            return;
        }
        selectedTime.timezone = CalendarUtils.getTimeZone(requireContext(), null);
        final Time first = new Time(selectedTime);
        first.monthDay = 1;
        final long firstMillis = first.normalize(true);
        monthFirstJulianDay = Time.getJulianDay(firstMillis, first.gmtoff);
        // For a 30-day month whose 1st is Julian day J, the last day is J + 29.
        monthLastJulianDay = monthFirstJulianDay + first.getActualMaximum(Time.MONTH_DAY) - 1;
        // The grid starts on the first day of the week (the locale's) on or before the 1st.
        final int weekStart = Calendar.getInstance().getFirstDayOfWeek() - Calendar.SUNDAY;
        // Time.weekDay counts from Sunday = 0. With a Monday week start, weekStart is 1, so a 1st
        // on Sunday gives (0 - 1 + 7) % 7 = 6 and the grid starts six days earlier, on the Monday.
        firstJulianDay = monthFirstJulianDay - (first.weekDay - weekStart + 7) % 7;

        // Clearing the counts and redrawing at once keeps the old range's counts off the new days
        // while the load runs.
        java.util.Arrays.fill(eventCounts, 0);
        adapter.notifyDataSetChanged();
        // The loader is created once and reused for later loads under the same two loader ids.
        if (eventLoader == null) {
            eventLoader = new EventLoader(requireContext(), LoaderManager.getInstance(this),
                    EVENT_LOADER_ID, EVENT_LOADER_SECOND_ID);
        }
        loadGeneration = eventLoader.loadEvents(firstJulianDay, DAYS_SHOWN, new EventLoader.EventCallbacks() {
            @Override
            public void onResultsLoaded(final int generation, final List<Event> result) {
                if (generation == loadGeneration && adapter != null) {
                    countEvents(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadCancelled(final int generation) {
            }
        });

        // The title spans the 1st through the last day of the month, not the dimmed days at the
        // grid's edges.
        final Time end = new Time(selectedTime.timezone);
        end.setJulianDay(monthLastJulianDay);
        CalendarController.getInstance(requireActivity()).sendEvent(this, CalendarController.UPDATE_TITLE,
                first, end, null, CalendarController.VIEW_CURRENT);
    }

    /** Each event counts on each shown day it covers. */
    private void countEvents(final List<Event> events) {
        java.util.Arrays.fill(eventCounts, 0);
        for (Event event : events) {
            // Clamps the event to the shown range; an event wholly outside it gives from > to, and
            // the loop adds nothing.
            final int from = Math.max(event.startDay, firstJulianDay);
            final int to = Math.min(event.endDay, firstJulianDay + DAYS_SHOWN - 1);
            for (int day = from; day <= to; day++) {
                eventCounts[day - firstJulianDay]++;
            }
        }
    }

    private void goToDay(final int julianDay) {
        final Time day = new Time(selectedTime.timezone);
        day.setJulianDay(julianDay);
        // Sends the day as start, end and selected time, asking for the day view with the extra
        // that makes back return here.
        CalendarController.getInstance(requireActivity()).sendEvent(this, CalendarController.GO_TO, day, day,
                day, null, VIEW_DAY, EXTRA_NATURAL_BACK, null, null);
    }

    /** The weekday names, then the shown days. */
    private final class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 7 header cells plus 42 day cells, 49 in all.
            return 7 + DAYS_SHOWN;
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public boolean isEnabled(final int position) {
            return position >= 7;
        }

        @Override
        public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
            // Recycled cells can move between header and day positions, so every branch sets the
            // text, typeface and alpha itself.
            final TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            final int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
            if (position < 7) {
                final int weekStart = Calendar.getInstance().getFirstDayOfWeek();
                // getFirstDayOfWeek and getDayOfWeekString both use Calendar's 1 = Sunday to 7 =
                // Saturday. With a Monday start (2), position 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
                cell.setText(DateUtils.getDayOfWeekString((weekStart - 1 + position) % 7 + 1, DateUtils.LENGTH_SHORT));
                cell.setTypeface(null, Typeface.BOLD);
                cell.setAlpha(1f);
                return cell;
            }
            final int julianDay = firstJulianDay + position - 7;
            final Time day = new Time(selectedTime.timezone);
            day.setJulianDay(julianDay);
            final int count = eventCounts[position - 7];
            // The trailing newline keeps days without events the same height as days with a count.
            cell.setText(count > 0 ? day.monthDay + "\n" + count : day.monthDay + "\n");
            cell.setTypeface(null, Typeface.NORMAL);
            // Days from the previous or next month are drawn at 40% opacity.
            cell.setAlpha(julianDay < monthFirstJulianDay || julianDay > monthLastJulianDay ? 0.4f : 1f);
            return cell;
        }
    }
}
