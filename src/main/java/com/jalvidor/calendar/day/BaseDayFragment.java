package com.jalvidor.calendar.day;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.EventLoader;

/**
 * The calendar's day and week screen: a {@link ViewSwitcher} of {@link DayView}s showing the
 * selected day (or its week), moved by the controller's go-to events.
 */
public class BaseDayFragment extends Fragment implements CalendarController.EventHandler,
        ViewSwitcher.ViewFactory, DayView.Listener {

    /** Shows one day */
    public static final int MODE_DAY = 1;
    /** Shows the selected day's week */
    public static final int MODE_WEEK = 7;

    private static final String KEY_RESTORE_TIME = "key_restore_time";
    private static final String KEY_MODE = "key_day_mode";
    private static final int EVENT_LOADER_ID = 10;
    private static final int EVENT_LOADER_SECOND_ID = 11;

    /** The day (and time) shown */
    public Time selectedTime = new Time();

    /** When false the fragment does not report its range to the controller (hosted screens) */
    public boolean standardMode = true;

    /** When false the day views take no touch: the screen only shows (a preview) */
    public boolean interactive = true;

    /** Sets the shown time's zone to the calendar's zone; run again when that zone is resolved */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            final String zone = CalendarUtils.getTimeZone(requireContext(), this);
            selectedTime.timezone = zone;
            selectedTime.normalize(true);
        }
    };

    protected ViewSwitcher viewSwitcher;
    private int mode = MODE_DAY;
    private EventLoader eventLoader;

    public BaseDayFragment() {
        selectedTime.setToNow();
    }

    public BaseDayFragment(long timeMillis, int mode) {
        this();
        this.mode = mode;
        if (timeMillis != 0) {
            selectedTime.set(timeMillis);
        }
        final Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt(KEY_MODE, mode);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RESTORE_TIME)) {
            selectedTime.set(savedInstanceState.getLong(KEY_RESTORE_TIME));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewSwitcher = new ViewSwitcher(requireActivity()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // A non-interactive screen keeps every touch from its day views; the switcher
                // itself takes none, so they go on to its parent.
                return !interactive || super.onInterceptTouchEvent(ev);
            }
        };
        viewSwitcher.setFactory(this);
        return viewSwitcher;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_RESTORE_TIME, selectedTime.toMillis(true));
    }

    /** The loader the day views load their events through; made on first use */
    public EventLoader getEventLoader() {
        if (eventLoader == null) {
            eventLoader = new EventLoader(requireContext(), LoaderManager.getInstance(this),
                    EVENT_LOADER_ID, EVENT_LOADER_SECOND_ID);
        }
        return eventLoader;
    }

    @Override
    public View makeView() {
        updateTask.run();
        final DayView view = new DayView(requireActivity(),
                CalendarController.getInstance(requireActivity()), viewSwitcher, getEventLoader(),
                mode == MODE_WEEK ? DayViewMode.WEEK : DayViewMode.DAY);
        view.setListener(this);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setSelected(selectedTime, false, false);
        return view;
    }

    /** The shown days changed (Julian days, inclusive) */
    @Override
    public void onDateRangeChanged(int startDay, int endDay) {
        if (!standardMode) {
            return;
        }
        final Time start = new Time(selectedTime.timezone);
        start.setJulianDay(startDay);
        final Time end = new Time(selectedTime.timezone);
        end.setJulianDay(endDay);
        CalendarController.getInstance(requireActivity()).sendEvent(this,
                CalendarController.UPDATE_TITLE, start, end, null, CalendarController.VIEW_CURRENT);
    }

    @Override
    public long getSupportedEventTypes() {
        return CalendarController.GO_TO | CalendarController.EVENTS_CHANGED;
    }

    @Override
    public void handleEvent(CalendarController.EventInfo event) {
        if (event.eventType == CalendarController.GO_TO) {
            final Time goTo = event.selectedTime != null ? event.selectedTime : event.startTime;
            if (goTo != null) {
                goTo(goTo);
            }
        } else if (event.eventType == CalendarController.EVENTS_CHANGED) {
            eventsChanged();
        }
    }

    @Override
    public void eventsChanged() {
        final DayView view = currentView();
        if (view != null) {
            view.reloadEvents();
        }
    }

    private void goTo(Time time) {
        selectedTime.set(time);
        final DayView view = currentView();
        if (view != null) {
            view.setSelected(selectedTime, false, false);
        }
    }

    private DayView currentView() {
        return viewSwitcher != null && viewSwitcher.getCurrentView() instanceof DayView
                ? (DayView) viewSwitcher.getCurrentView() : null;
    }
}
