package com.jalvidor.calendar.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.view.DateTextView;
import com.jalvidor.email.R;
import com.jalvidor.schedule.CalendarUtils;
import com.jalvidor.schedule.EventCountLoader;
import com.jalvidor.schedule.ToolbarHolder;
import com.jalvidor.schedule.activity.ControllableActivity;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidView;

import hirondelle.date4j.DateTime;

import i.o.a.b;
import i.o.a.g_2;
import i.o.a.i_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * EmbeddedCalendarFragment is an extension of {@link com.roomorama.caldroid.CaldroidFragment} that
 * listens for loading events and updates the UI accordingly.
 */
public class EmbeddedCalendarFragment extends CaldroidFragment implements CalendarController.EventHandler {
    /** Tag for logging */
    public static final String TAG = EmbeddedCalendarFragment.class.getSimpleName();

    /**
     * Saved when the view is created; bindDateCell needs it before any cell is inflated.
     */
    public LayoutInflater layoutInflater;

    /** map to hold the counts of the events per day */
    public Map<DateTime, Integer> eventCounts = new HashMap<>();

    /**
     * Created lazily on the first load that reaches outside the loaded range, then reused.
     */
    public EventCountLoader eventLoader;

    /** If existing loading date ranges are known, this represents the range requested for the next loader callback */
    public DateTime pendingStart, pendingEnd;

    /** The loaded date range */
    public DateTime loadedStart, loadedEnd;

    public ToolbarHolder eventProvider;
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Refreshes only when the root view is a CaldroidView; otherwise changes are ignored.
            if (getView() instanceof CaldroidView) {
                ((CaldroidView) getView()).h();
            }
        }
    };

    public final EventCountLoader.Callback loaderCallback = new EventCountLoader.Callback() {
        @Override
        public void onLoaderReset(int cookie) {

        }

        @Override
        public void onEventCountsLoaded(int cookie, Map<DateTime, Integer> timeRangeMap) {
            // The cookie is ignored; every result goes through applyEventCounts.
            applyEventCounts(timeRangeMap);
        }
    };

    @Override
    public List<String> V0() {
        final List<String> weekdays = new ArrayList<>();
        final String pattern;

        if (CalendarUtils.getConfigBoolean(getActivity(), R.bool.tablet_config)) {
            pattern = "EEE";
        } else {
            // The longer pattern on tablets, single-letter names otherwise.
            pattern = "EEEEE";
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        // reference date (a Sunday) to be used by SimpleDateFormat
        DateTime reference = new DateTime(2013, 2, 17, 0, 0, 0 , 0);

        reference = reference.b(Integer.valueOf(x - k8));

        // One label per day, seven in all, uppercased in the default locale.
        for (int count = 0; count < 7; count ++) {
            weekdays.add(sdf.format(i.o.a.d.a(reference, l)).toUpperCase());

            reference = reference.b(1);
        }

        return weekdays;
    }

    public void selectRangeFromEvents() {
        List<b> adapters = null;

        // z is used only when non-null and non-empty; otherwise A is used if it is non-empty.
        if (z != null && !z.isEmpty()) {
            adapters = z;
        } else if (!A.isEmpty()) {
            adapters = A;
        }

        if (adapters != null) {
            DateTime lowerBoundary = null;
            DateTime upperBoundary = null;

            for (b adapter : adapters) {
                int size = adapter.a().size();

                // Adapters with no dates are skipped; if all are empty, nothing is loaded.
                if (size > 0) {
                    DateTime firstDate = adapter.a().get(0);
                    DateTime lastDate = adapter.a().get(size - 1);

                    // determine lower boundary
                    if (lowerBoundary == null || lowerBoundary.c(firstDate)) {
                        lowerBoundary = firstDate;
                    }

                    // determine upper boundary
                    if (upperBoundary == null || upperBoundary.f(lastDate)) {
                        upperBoundary = lastDate;
                    }
                }
            }

            if (lowerBoundary != null && upperBoundary != null) {
                // load in the events that are within this range.
                loadEventsInRange(lowerBoundary, upperBoundary);
            }
        }
    }

    @Override
    public b b(int month, int year) {
        b monthAdapter = new g_2(new b.b_2.a()
                .a(getActivity())
                .b(month)
                .c(year)
                .a(T0())
                .b(u_3)
                .a(l)
                .a(r)
                .a()) {
            @Override
            public void a(DateTime date) {
                super.a(date);

                if (a_4.size() > 0) {
                    // get boundaries from date cells and use them to query for events in the range
                    DateTime lowerBoundary = a_4.get(0);
                    DateTime upperBoundary = a_4.get(a_4.size() - 1);

                    loadEventsInRange(lowerBoundary, upperBoundary);
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final DateTime dateTime = a_4.get(position);
                // Reuses convertView when given, so cells are inflated only for new rows.
                final DateTextView cell = bindDateCell(dateTime, convertView, parent);

                a(position, cell, eventCounts);

                return cell;
            }
        };

        return monthAdapter;
    }

    @Override
    public b b(int year, int month, int day) {
        b monthAdapter = new i_2(new b.b_2.a()
                .a(getActivity())
                .a(year)
                .b(month)
                .c(day)
                .a(T0())
                .b(u_3)
                .a(l)
                .a(r)
                .a()) {
            @Override
            public void a(DateTime date) {
                super.a(date);

                if (a_4.size() > 0) {
                    // get boundaries from date cells and use them to query for events in the range
                    DateTime lowerBoundary = a_4.get(0);
                    DateTime upperBoundary = a_4.get(a_4.size() - 1);

                    loadEventsInRange(lowerBoundary, upperBoundary);
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final DateTime dateTime = a_4.get(position);
                final DateTextView cell = bindDateCell(dateTime, convertView, parent);

                a(position, cell, eventCounts);

                return cell;
            }
        };

        return monthAdapter;
    }

    public int getStartDayOfWeek() {
        return s;
    }

    public TimeZone getTimeZone() {
        return l;
    }

    public int getFirstDayOffset() {
        return x;
    }

    @Override
    public void handleEventInfo(CalendarController.EventInfo eventInfo) {
        long eventType = eventInfo.eventType;

        Time goToTime;
        // 32 and 4096 make up the mask 4128 returned by getEventMask; change both together.
        if (eventType == 32L || eventType == 4096L) {
            // Returns early when the fragment is not attached.
            if (!isAdded()) {
                return;
            }

            // prefer the selected time, fall back to the start time
            goToTime = eventInfo.selectedTime;

            if (goToTime == null) {
                goToTime = eventInfo.startTime;
            }

            if (goToTime == null) {
                i.u.b.i_2.g(TAG, "No time specified on a GO_TO event");
            } else {
                // Create a new date object based off goToTime
                final Date date = new Date(goToTime.toMillis(false));

                b(date);
                a(date);

                Y0();
            }
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        if (getActivity() instanceof ControllableActivity) {
            eventProvider = ((ControllableActivity) getActivity()).getToolbarHolder();

            if(eventProvider != null) {
                eventProvider.registerDataSetObserver(dataObserver);
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // call into super to create view, then load the visible range
        View rootView = super.a(inflater, container, savedInstanceState);

        layoutInflater = inflater;

        // Runs after super has built the view, so the adapters' dates are available.
        selectRangeFromEvents();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with the registration in a(Bundle); unregistered only if one was registered.
        if(eventProvider != null) {
            eventProvider.unregisterDataSetObserver(dataObserver);
        }
    }

    @Override
    public void onEventsLoaded() {

    }

    @Override
    public long getEventMask() {
        // the two event types handled in handleEventInfo
        return 4128L;
    }

    private DateTextView bindDateCell(DateTime dateTime, View convertView, ViewGroup parent) {
        DateTextView cellView = (DateTextView) convertView;

        if (cellView == null) {
            cellView = (DateTextView) layoutInflater.inflate(R.layout.calendar_cell, parent, false);
        }

        // A day with no entry in eventCounts passes null.
        cellView.setTotalEvents(eventCounts.get(dateTime));

        return cellView;
    }

    /**
     * Loads event counts in the range. Listener will receive a callback upon completion.
     * @param start the start of the range
     * @param end the end of the range
     */
    public void loadEventsInRange(DateTime start, DateTime end) {
        // check whether the boundaries of this range reach past the loaded range
        final boolean outsideOfLoadedStart = loadedStart == null || loadedStart.c(start);
        // If neither boundary reaches past the loaded range, the pending range is left as it was
        // and nothing is loaded.
        final boolean outsideOfLoadedEnd = loadedEnd == null || loadedEnd.f(end);

        // if both boundaries of the pending range are outside of the loaded range, we just replace the pending range
        if (outsideOfLoadedStart && outsideOfLoadedEnd) {
            pendingStart = start;
            pendingEnd = end;
        } else if (outsideOfLoadedStart) {
            // if just the left boundary is outside of the loaded range, then only replace the start date
            pendingStart = start;
            // the end of the loaded range is kept
            pendingEnd = loadedEnd;
        } else if (outsideOfLoadedEnd) {
            // if just the right boundary is outside of the loaded range, then only load the change
            pendingStart = loadedStart;
            pendingEnd = end;
        }

        if (outsideOfLoadedStart || outsideOfLoadedEnd) {
            Time start2 = new Time();

            // Time months start at 0 while DateTime months start at 1,
            // so this is the first day of the start month
            start2.set(1, pendingStart.k() - 1, pendingStart.getYear());

            // normalize fills in weekDay, which is 0 for Sunday.
            start2.normalize(true);

            // go back to the beginning of that week
            int luckyFixer = start2.weekDay;

            // Example: a month that starts on weekDay 3 moves back 3 days to the Sunday before.
            long startTime = start2.toMillis(false) - (luckyFixer * 86400000L);

            final Time end2 = new Time();

            // first day of the month after the end month
            end2.set(1, pendingEnd.k(), pendingEnd.getYear());
            end2.normalize(true);

            // set time to the end of that week
            luckyFixer = end2.weekDay;
            // Example: weekDay 2 adds 4 days, reaching the Saturday of that week.
            long endTime = end2.toMillis(false) + ((6 - luckyFixer) * 86400000L);

            if (eventLoader == null) {
                eventLoader = new EventCountLoader(getContext(), getLoaderManager(), 1, 2);
            }

            eventLoader.load(startTime, endTime, loaderCallback);
        }
    }

    /**
     * Applies provided event counts to the calendar.
     * @param eventCountDateMap the map of event counts to apply
     */
    private void applyEventCounts(Map<DateTime, Integer> eventCountDateMap) {
        // Remove the old entries from any days that aren't present in the loaded
        // map and haven't been loaded as part of the current range request
        if (pendingStart != null && pendingEnd != null) {
            // Keys outside the pending range survive even when missing from the new map.
            final Iterator<DateTime> iterator = eventCounts.keySet().iterator();

            while (iterator.hasNext()) {
                final DateTime old = iterator.next();
                // Only keys absent from the new map are candidates; present ones are overwritten
                // by putAll below.
                if (!eventCountDateMap.containsKey(old)) {
                    // If the day is within the range requested but it isn't found in the map
                    // it should represent a day with 0 events
                    if (old.d(pendingStart) && old.g(pendingEnd)) {
                        iterator.remove();
                    }
                }
            }
        } else {
            // Without a pending range the whole mapping is replaced
            eventCounts.clear();
        }

        // Apply the newly loaded event counts to this mapping, so we can just update the visible days
        eventCounts.putAll(eventCountDateMap);

        // update boundaries for loaded date range
        if (pendingStart != null && (loadedStart == null || loadedStart.c(pendingStart))) {
            // The loaded range only grows; a smaller pending range never shrinks it.
            loadedStart = pendingStart;
        }

        if (pendingEnd != null && (loadedEnd == null || loadedEnd.f(pendingEnd))) {
            loadedEnd = pendingEnd;
        }

        // clear pending update markers
        pendingEnd = null;
        // With pending cleared, a later callback without a new request replaces the whole map.
        pendingStart = null;

        // the month adapters may be absent; notify the current month and week adapters
        if (z != null) {
            // Only the adapters for the current pages are refreshed; others refresh when rebound.
            int position = c.getMonthsViewPager().getCurrentItem();
            b adapter = z.get(d_3.a(position));
            adapter.notifyDataSetChanged();
        }

        int position = c.getWeeksViewPager().getCurrentItem();
        // A is read without a null check, so it must be set before counts arrive.
        b adapter = A.get(e.a(position));

        adapter.notifyDataSetChanged();
    }
}
