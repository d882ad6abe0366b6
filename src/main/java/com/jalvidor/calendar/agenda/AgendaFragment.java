/*
 * The agenda lists the events of a range of days starting at the selected day, one row per event.
 * Loads start in eventsChanged, which runs from onViewCreated and from the controller's GO_TO and
 * EVENTS_CHANGED events. It places selectedTime in the calendar's zone, takes its Julian day and
 * asks the lazily created EventLoader for the range. A result fills the adapter only if it answers
 * the latest request. selectedTime and the last tapped event's URI are written to the saved state
 * and read back in onCreate; between onDestroyView and the next onCreateView the adapter is null,
 * and loads and results are then ignored.
 */
package com.jalvidor.calendar.agenda;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.Event;
import com.jalvidor.calendar.EventLoader;
import com.jalvidor.calendar.activity.AllInOneActivity;
import com.jalvidor.email.R;

import java.util.List;

/**
 * The calendar's agenda screen: the events of the days from the selected day on
 * ({@link #AGENDA_DAYS} days), read with the calendar's {@link EventLoader}, one row each (title;
 * time and location). A tap asks the controller to show the event; go-to events move the range.
 */
public class AgendaFragment extends Fragment implements CalendarController.EventHandler {

    /** The days the agenda shows, from the selected day on */
    private static final int AGENDA_DAYS = 30;
    /**
     * Saved-state and argument keys; the restore time is stored as UTC millis.
     */
    private static final String KEY_RESTORE_TIME = "key_restore_time";
    private static final String KEY_SELECTED_EVENT_URI = "key_selected_event_uri";
    private static final String KEY_USED_FOR_SEARCH = "key_used_for_search";
    /**
     * The two loader ids handed to EventLoader; they must not clash with other loaders of this
     * fragment's LoaderManager.
     */
    private static final int EVENT_LOADER_ID = 20;
    private static final int EVENT_LOADER_SECOND_ID = 21;

    /**
     * The first day shown; its timezone is reset to the calendar's zone before each load.
     */
    private final Time selectedTime = new Time();
    private ArrayAdapter<Event> adapter;
    private EventLoader eventLoader;
    /**
     * The generation returned by the latest loadEvents call; results carrying any other generation
     * are stale and dropped.
     */
    private int loadGeneration;
    private Uri selectedEventUri;

    public AgendaFragment() {
        // Starts at now, so a fragment recreated through this constructor shows today unless saved
        // state replaces it.
        selectedTime.setToNow();
    }

    /**
     * @param timeMillis    the first day shown, or 0 for today
     * @param usedForSearch the agenda lists search results (its range then sets no title)
     */
    public AgendaFragment(final long timeMillis, final boolean usedForSearch) {
        this();
        // Zero keeps the setToNow value, so 0 means today.
        if (timeMillis != 0) {
            selectedTime.set(timeMillis);
        }
        final Bundle args = new Bundle();
        args.putBoolean(KEY_USED_FOR_SEARCH, usedForSearch);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current selected time when the saved state has no time.
            selectedTime.set(savedInstanceState.getLong(KEY_RESTORE_TIME, selectedTime.toMillis(true)));
            selectedEventUri = savedInstanceState.getParcelable(KEY_SELECTED_EVENT_URI);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        final ListView list = new ListView(requireContext());
        // super.getView inflates or reuses the two-line row and fills text1 from the event's
        // toString; both texts are then overwritten here.
        adapter = new ArrayAdapter<Event>(requireContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                final Event event = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(
                        TextUtils.isEmpty(event.title) ? getString(R.string.no_title_label) : event.title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(formatWhen(event));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> viewEvent(adapter.getItem(position)));
        return list;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here because eventsChanged returns early until the adapter exists.
        eventsChanged();
    }

    @Override
    public void onDestroyView() {
        // A null adapter marks the view as gone, so late load results and controller events leave
        // the old list alone.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_RESTORE_TIME, selectedTime.toMillis(true));
        outState.putParcelable(KEY_SELECTED_EVENT_URI, selectedEventUri);
    }

    /** The last event tapped in the agenda, or null. */
    @Nullable
    public Uri getSelectedEventUri() {
        return selectedEventUri;
    }

    /**
     * Removes, through the given (the activity's) fragment manager, the event details the
     * activity shows over the agenda, before the agenda is replaced.
     */
    public void removeChildFragments(@NonNull final FragmentManager fragmentManager) {
        final Fragment details = fragmentManager.findFragmentByTag(AllInOneActivity.EVENT_INFO_FRAGMENT_TAG);
        if (details != null && details.isAdded()) {
            fragmentManager.beginTransaction().remove(details).commitAllowingStateLoss();
        }
    }

    @Override
    public long getSupportedEventTypes() {
        return CalendarController.GO_TO | CalendarController.EVENTS_CHANGED;
    }

    @Override
    public void handleEvent(final CalendarController.EventInfo event) {
        if (event.eventType == CalendarController.GO_TO) {
            // The selected time wins over the start time; an event carrying neither changes
            // nothing.
            final Time goTo = event.selectedTime != null ? event.selectedTime : event.startTime;
            if (goTo != null) {
                selectedTime.set(goTo);
                eventsChanged();
            }
        } else if (event.eventType == CalendarController.EVENTS_CHANGED) {
            eventsChanged();
        }
    }

    /** Loads the events of the range again; the title follows the range. */
    @Override
    public void eventsChanged() {
        if (adapter == null) {
            return;
        }
        // The zone is read again on every load so a changed home zone moves the range;
        // normalize(true) ignores the DST flag and returns the millis.
        selectedTime.timezone = CalendarUtils.getTimeZone(requireContext(), null);
        final long millis = selectedTime.normalize(true);
        // Julian day in the zone's offset: if the selected day is day N, the range covers days N
        // to N + 29.
        final int startDay = Time.getJulianDay(millis, selectedTime.gmtoff);
        // Created once and reused, so repeated loads go through the same loader ids.
        if (eventLoader == null) {
            eventLoader = new EventLoader(requireContext(), LoaderManager.getInstance(this),
                    EVENT_LOADER_ID, EVENT_LOADER_SECOND_ID);
        }
        loadGeneration = eventLoader.loadEvents(startDay, AGENDA_DAYS, new EventLoader.EventCallbacks() {
            @Override
            public void onResultsLoaded(final int generation, final List<Event> result) {
                // Only the newest request may fill the list, and only while the view exists.
                if (generation == loadGeneration && adapter != null) {
                    adapter.clear();
                    adapter.addAll(result);
                }
            }

            @Override
            public void onLoadCancelled(final int generation) {
            }
        });
        // Fragments built without arguments count as not used for search and still update the
        // title.
        if (getArguments() == null || !getArguments().getBoolean(KEY_USED_FOR_SEARCH)) {
            final Time start = new Time(selectedTime.timezone);
            start.setJulianDay(startDay);
            final Time end = new Time(selectedTime.timezone);
            // The last shown day is inclusive, hence the minus one: startDay 100 gives an end day
            // of 129.
            end.setJulianDay(startDay + AGENDA_DAYS - 1);
            CalendarController.getInstance(requireActivity()).sendEvent(this,
                    CalendarController.UPDATE_TITLE, start, end, null, CalendarController.VIEW_CURRENT);
        }
    }

    /** A tap: the event is remembered and the controller asked to show it. */
    private void viewEvent(final Event event) {
        // Rows without a URI cannot be opened, and the remembered selection stays as it was.
        if (event == null || event.uri == null) {
            return;
        }
        selectedEventUri = event.uri;
        final Time start = new Time(selectedTime.timezone);
        start.set(event.getBeginTime());
        final Time end = new Time(selectedTime.timezone);
        end.set(event.getEndTime());
        CalendarController.getInstance(requireActivity()).sendEvent(this, CalendarController.VIEW_EVENT,
                start, end, event.uri, CalendarController.VIEW_CURRENT);
    }

    /** The event's time (all day: its days, in UTC) and its location. */
    private String formatWhen(final Event event) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL;
        if (!event.allDay) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        // All-day times are stored in UTC, so they are formatted in UTC to keep their calendar
        // dates; timed events use the device zone and show the time.
        final String when = DateUtils.formatDateRange(requireContext(), event.getBeginTime(), event.getEndTime(),
                flags | (event.allDay ? DateUtils.FORMAT_UTC : 0));
        // The location follows the time after a comma, only when there is one.
        return TextUtils.isEmpty(event.location) ? when : when + ", " + event.location;
    }
}
