package com.jalvidor.calendar.agenda;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.calendar.ui.CalendarEvent2;

import annotation2.NonNull2;

/**
 * This adapter is used to build the items in the Agenda view.
 * It shows a list of headers (dates) and events.
 */
public class AgendaAdapter extends BaseAdapter {
    /**
     * These values are stored in ListItem.type and returned unchanged by getItemViewType, so they
     * also serve as the list's view type ids.
     */
    static final int TYPE_DAY = 0;
    static final int TYPE_EVENT = 1;
    static final int TYPE_SEPARATOR = 2;

    private final int textColorTertiary;
    private final int todayTextColor;

    /**
     * Null until the first setDayInfo. While null, count, items, ids and views come straight from
     * eventsAdapter by position. rebuildItems replaces it as a whole; only the collapsed flag is
     * changed in place.
     */
    protected ArrayList<ListItem> items;

    EventListAdapter eventsAdapter;
    LayoutInflater inflater;
    Context context;
    /**
     * Replaced together with timeZone whenever the time zone changes, here and in getView.
     */
    Time time;
    String timeZone;
    /**
     * Set by rebuildItems from the device clock. getView compares header days against it to pick
     * the highlight color.
     */
    int julianToday;

    /**
     * Handed to CalendarUtils.getTimeZone as its callback. When run it reloads the zone, passes
     * itself again so later changes are still reported, and redraws the list.
     */
    private final Runnable timeZoneRefresher = new Runnable() {
        @Override
        public void run() {
            timeZone = CalendarUtils.getTimeZone(context, this);
            time = new Time(timeZone);

            notifyDataSetChanged();
        }
    };

    public AgendaAdapter(Context context) {
        this.context = context;
        eventsAdapter = new EventListAdapter(context, R.layout.event_list_item);
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Align the time zone as other views in the application.
        timeZone = CalendarUtils.getTimeZone(context, timeZoneRefresher);
        time = new Time(timeZone);

        // Get resources.
        final Resources res = context.getResources();
        textColorTertiary = res.getColor(com.ws1.wha.R.color.textTertiary);
        todayTextColor = res.getColor(R.color.event_list_header_text_color_today);
    }

    /**
     * Returns whether all list items are enabled.
     *
     * @return false, day headers are not enabled
     */
    @Override
    public boolean areAllItemsEnabled ()
    {
        // Day header rows are disabled, so the list has to ask isEnabled for each position.
        return false;
    }

    // This is a structure to store the placement of date header and the dates
    // of active events.
    public static class ListItem {
        final int type;
        public boolean collapsed;
        final int julianDay;

        // The event list position
        final int position;
        // Data for events
        final long eventId;
        final long startTime;
        final long endTime;
        final long instanceId;
        final boolean allDay;

        ListItem(int type, int julianDay, int position,
                 long eventId, long startTime, long endTime, long instanceId,
                 boolean allDay) {
            this.type = type;
            this.julianDay = julianDay;
            this.position = position;
            this.eventId = eventId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.collapsed = false;
            this.instanceId = instanceId;
            this.allDay = allDay;
        }

        /**
         * Day header rows: no event data, and instanceId is -1, which getInstanceId reports for a
         * header.
         */
        ListItem(int type, int julianDay) {
            this.type = type;
            this.julianDay = julianDay;

            this.position = 0;
            this.eventId = 0;
            this.startTime = 0;
            this.endTime = 0;
            this.collapsed = false;
            this.instanceId = -1;
            this.allDay = false;
        }

    }

    // An event that spans more than one day.  While the item list is built it is
    // repeated under every following day header up to its end day.
    private static class SpanningEvent {
        /**
         * One pending multi-day event. startTime moves forward to the next midnight after each
         * day's row is added, so each row covers only that day's part.
         */
        final int position;
        final int endDay;
        final long eventId;
        final long instanceId;
        long startTime;
        long endTime;
        final boolean allDay;

        SpanningEvent(int position, int endDay, long eventId, long startTime, long endTime,
                      long instanceId, boolean allDay) {
            this.position = position;
            this.endDay = endDay;
            this.eventId = eventId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.instanceId = instanceId;
            this.allDay = allDay;
        }
    }

    // Builds the list of items (days and events) for the adapter
    private void rebuildItems(@NonNull2 AgendaWindow.AgendaDayInfo dayAdapterInfo) {

        // The list is built locally and assigned to items only at the end, so readers never see a
        // half-built list.
        final ArrayList<ListItem> itemList = new ArrayList<ListItem>();
        final Time time = new Time(timeZone);
        final long currentTimeMillis = System.currentTimeMillis();
        time.set(currentTimeMillis);
        // gmtoff comes from the set call just above, so today is reckoned in the adapter's zone
        // rather than UTC.
        julianToday = Time.getJulianDay(currentTimeMillis, time.gmtoff);

        // The julian day of the last added day header, -1 before the first one
        int dayDelta = -1;
        // The position of the event in the events adapter
        int position = 0;

        // Events that are still going on at the current day header and have to be
        // repeated under the following day headers.
        final LinkedList<SpanningEvent> spanningEvents = new LinkedList<SpanningEvent>();

        // Headers are only added when the start day changes and dayDelta moves forward, so events
        // must arrive ordered by start day. An earlier day after a later one would get a second
        // header.
        for (CalendarEvent2 event : dayAdapterInfo.events) {

            long start = CalendarUtils.getEventStartMillis(time, event, timeZone);
            long end = CalendarUtils.getEventEndMillis(time, event, timeZone);

            // Events that started before the first shown day are placed on the first shown day
            int startDay = Math.max(event.startDay, dayAdapterInfo.startDay);
            // setJulianDay returns midnight of that day, so a clipped event starts at 00:00 of the
            // first shown day. Example: an event from day 100 in a window starting at day 102
            // begins at day 102 midnight.
            start = Math.max(start, time.setJulianDay(startDay));

            // A new day starts: add its header and the pending spanning events of the
            // days in between.
            if (startDay != dayDelta) {
                if (dayDelta == -1) {
                    // First day: only its header is needed.
                    itemList.add(new ListItem(TYPE_DAY, startDay));
                } else {
                    boolean first = true;
                    // Walks every day after the previous header up to and including the new
                    // event's day, so multi-day events are repeated under days with no events of
                    // their own. A day with neither a spanning event nor a starting event gets no
                    // header.
                    for (dayDelta++; dayDelta <= startDay; dayDelta++) {
                        first = true;
                        for (Iterator<SpanningEvent> spanningEventsIterator =
                             spanningEvents.iterator(); spanningEventsIterator.hasNext(); ) {

                            SpanningEvent spanningEvent = spanningEventsIterator.next();

                            // Drop the spanning events that have ended before this day.
                            if (spanningEvent.endDay < dayDelta) {
                                spanningEventsIterator.remove();
                                continue;
                            }

                            // Only add a new date if there are spanning events to be shown
                            if (first) {
                                itemList.add(new ListItem(TYPE_DAY, dayDelta));
                                first = false;
                            }

                            // The midnight after the part being shown now. It becomes the start of
                            // the next day's part.
                            final long nextStart = CalendarUtils.getNextMidnight(
                                    time, spanningEvent.startTime, timeZone);
                            final long spanEnd;

                            if (spanningEvent.endDay == dayDelta) {
                                // Last day of the event: it ends at its own end time
                                spanEnd = spanningEvent.endTime;
                            } else {
                                // ... otherwise it lasts until the next day starts
                                spanEnd = nextStart;
                            }

                            ListItem listItem = new ListItem(TYPE_EVENT, dayDelta,
                                    spanningEvent.position,
                                    spanningEvent.eventId, spanningEvent.startTime, spanEnd,
                                    spanningEvent.instanceId, spanningEvent.allDay);
                            itemList.add(listItem);

                            // The event continues at the start of the next day
                            spanningEvent.startTime = nextStart;
                        }
                    }
                    // If there's no spanning events for the event's day, add the date anyway
                    if (first) {
                        itemList.add(new ListItem(TYPE_DAY, startDay));
                    }
                }
                // The loop left dayDelta at startDay + 1, so this resets it to the day whose
                // header was just added.
                dayDelta = startDay;
            }

            // Add the event itself
            final int localEndDay = (int) Math.min(event.endDay, dayAdapterInfo.endDay);

            if (localEndDay > startDay) {

                // An event spanning more than one day lasts until the next day starts on its
                // first day and is continued from there under the following days.
                final long nextStart = CalendarUtils.getNextMidnight(time, start, timeZone);

                SpanningEvent spanningEvent = new SpanningEvent(position, localEndDay, event.id,
                        nextStart, end, event.instanceId, event.allDay);

                spanningEvents.add(spanningEvent);

                ListItem listItem = new ListItem(TYPE_EVENT, startDay, position,
                        event.id, start, nextStart,
                        event.instanceId, event.allDay);
                itemList.add(listItem);
            } else {
                ListItem listItem = new ListItem(TYPE_EVENT, startDay, position,
                        event.id, start, end,
                        event.instanceId, event.allDay);
                itemList.add(listItem);
            }
            // Counts every event in list order, matching the index eventsAdapter gets when
            // setDayInfo hands it the same list.
            position++;
        }

        // Check to see if there are any remaining spanning events for coming days.
        if (dayDelta > 0) {
            // Unlike the loop above, a trailing day only gets a header when some spanning event
            // still covers it. Days after the last one end the list with nothing.
            for (dayDelta++; dayDelta <= dayAdapterInfo.endDay; dayDelta++) {

                boolean first = true;
                for (Iterator<SpanningEvent> spanningEventsIterator =
                     spanningEvents.iterator(); spanningEventsIterator.hasNext(); ) {

                    // Only add the new date if there are new spanning events to be added
                    SpanningEvent spanningEvent = spanningEventsIterator.next();
                    if (spanningEvent.endDay < dayDelta) {
                        spanningEventsIterator.remove();
                        continue;
                    }

                    if (first) {
                        itemList.add(new ListItem(TYPE_DAY, dayDelta));
                        first = false;
                    }

                    final long nextStart = CalendarUtils.getNextMidnight(
                            time, spanningEvent.startTime, timeZone);
                    final long spanEnd;
                    if (spanningEvent.endDay == dayDelta) {
                        // Last day of the event: it ends at its own end time
                        spanEnd = spanningEvent.endTime;
                    } else {
                        // ... otherwise it lasts until the next day starts
                        spanEnd = nextStart;
                    }

                    ListItem listItem = new ListItem(TYPE_EVENT, dayDelta, spanningEvent.position,
                            spanningEvent.eventId, spanningEvent.startTime, spanEnd,
                            spanningEvent.instanceId,spanningEvent.allDay);
                    itemList.add(listItem);

                    spanningEvent.startTime = nextStart;
                }
            }
        }

        items = itemList;
    }

    /**
     * Returns the total number of items in our item array.
     *
     * @return        Returns the total number of items.
     */
    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            // Before the first setDayInfo the adapter mirrors eventsAdapter.
            return eventsAdapter.getCount();
        }
    }

    /**
     * Retrieves the item at the specified location.
     *
     * @param position  the index of the requested item
     * @return          the item at the specified position
     */
    @Override
    public Object getItem(int position) {
        if (items != null) {
            final ListItem listItem = items.get(position);

            if (listItem.type == TYPE_DAY) {
                return listItem;
            } else {
                // Event rows return eventsAdapter's object, so all rows of a multi-day event
                // return the same object.
                return eventsAdapter.getItem(listItem.position);
            }
        } else {
            return eventsAdapter.getItem(position);
        }
    }

    /**
     * Returns the ID of the specified item.
     *
     * @param position           The index of the item.
     * @return                   The id of the item.
     */
    @Override
    public long getItemId(int position) {
        if (items != null) {
            final ListItem listItem = items.get(position);

            if (listItem.type == TYPE_DAY) {
                // Header ids are 0 or negative. The header at position 0 gets 0. Event rows take
                // eventsAdapter's id, which continuation rows share.
                return -position;
            } else {
                return eventsAdapter.getItemId(listItem.position);
            }
        } else {
            return eventsAdapter.getItemId(position);
        }
    }

    /**
     * Returns the item viewType of the specified index.
     *
     * @param position          The index of the requested view type.
     * @return                  The viewType of the item.
     */
    @Override
    public int getItemViewType(int    position) {
        if ((items != null) && (items.size() > position)) {
            return items.get(position).type;
        } else {
            // Positions past the end are reported as headers.
            return TYPE_DAY;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rval;

        if ((items != null) && (position <= items.size())) {
            final ListItem listItem = items.get(position);

            if (listItem.type == TYPE_DAY) {
                DayViewHolder viewHolder = null;

                //  If we have a reusable view check to see if it is a TYPE_DAY view.
                if (convertView != null) {
                    Object tag = convertView.getTag();

                    // A recycled view is only reused when its tag is a DayViewHolder. An event
                    // row's view is dropped and a new header is inflated.
                    if ((tag != null) && (tag instanceof DayViewHolder)) {
                        viewHolder = (DayViewHolder) tag;
                        viewHolder.julianDay = listItem.julianDay;
                    } else {
                        convertView = null;
                        viewHolder = null;
                    }
                }

                if (viewHolder == null) {
                    viewHolder = new DayViewHolder();

                    rval = inflater.inflate(R.layout.event_list_day, parent, false);

                    // Prevent empty list item from receiving touches
                    rval.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent motionEvent) {
                            return true;
                        }
                    });

                    //  Extract views from XML layout for caching.
                    viewHolder.dateView = (TextView) rval.findViewById(R.id.date);
                    viewHolder.julianDay = listItem.julianDay;

                    rval.setTag(viewHolder);
                } else {
                    rval = convertView;
                }

                //  Make sure we are processing the latest time zone.
                String timeZoneId = CalendarUtils.getTimeZone(context, timeZoneRefresher);

                if (!TextUtils.equals(timeZoneId, time.timezone)) {
                    timeZone = timeZoneId;
                    time = new Time(timeZoneId);
                }

                //  Convert the day we are processing into a date.
                long millis = time.setJulianDay(listItem.julianDay);

                //  Get the date text of the day header.
                String dateStr = CalendarUtils.formatDayHeader(context, listItem.julianDay, julianToday,
                        millis, 18);

                //  Set the view text.
                viewHolder.dateView.setText(dateStr);

                //  Set the day highlight state.
                viewHolder.isToday = (viewHolder.julianDay == julianToday);

                if (viewHolder.isToday) {
                    viewHolder.dateView.setTextColor(todayTextColor);
                } else {
                    viewHolder.dateView.setTextColor(textColorTertiary);
                }

                rval.setBackgroundResource(R.drawable.day_item_bg);
            } else if (listItem.type == TYPE_EVENT) {

                rval = eventsAdapter.getView(listItem.position, convertView, parent);

                final EventListAdapter.ItemViewHolder viewHolder = (EventListAdapter.ItemViewHolder) rval.getTag();
                // rebuildItems always puts a day header first, so an event row is at position 1 or
                // later. The divider is hidden for the first event under each header.
                final boolean isSameDay = (items.get(position - 1).type == TYPE_DAY);

                viewHolder.divider.setVisibility(isSameDay ? View.INVISIBLE : View.VISIBLE);
                // Replaced with this row's own start, so a continuation row shows its day's part,
                // not the event's original start.
                viewHolder.startTime = listItem.startTime;
                viewHolder.title.setText(viewHolder.title.getText());
                rval.setBackgroundResource(R.drawable.agenda_item_selector);

                // Binds the row for its own day, so a multi-day event is shown per day.
                eventsAdapter.bindForDay(context, viewHolder, listItem.julianDay, timeZone);
            } else {
                throw new IllegalStateException("Unknown event type:" + listItem.type);
            }
        } else {
            // Before the first setDayInfo, positions are eventsAdapter positions.
            rval = eventsAdapter.getView(position, convertView, parent);
        }

        return rval;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    static class DayViewHolder {
        TextView dateView;
        boolean isToday;
        int julianDay;      //  Used to tag lazy reuse of day views.
    }

    /**
     * Finds the row position that should be selected based on the time and
     * event id.
     *
     * @param time The time to use for selection
     * @param eventId The eventId to find a match for.
     * @return The row position within the adapter that should be selected.
     */
    public int findPositionForTime(Time time, long eventId) {
        if (items == null) {
            return 0;
        }

        final long millis = time.toMillis(false);
        final int N = items.size();
        // A time at exactly midnight with no event id counts as a request for a whole day.
        final boolean allDay = (eventId == -1)
                && time.hour == 0 && time.minute == 0 && time.second == 0;
        final int julianDay = Time.getJulianDay(millis, time.gmtoff);

        int bestDay = 0;
        int bestAllDayDay = 0;
        int bestStart = 0;
        // Initial distances are Integer.MAX_VALUE ms, about 24.8 days. A nearer start than that is
        // needed to become bestStart, otherwise it stays 0.
        long bestEventDistance = Integer.MAX_VALUE;
        long bestDistance = Integer.MAX_VALUE;
        int bestAllDayPos = -1;
        int bestPos = -1;
        int foundEventId = 0;
        int pos;
        boolean foundEvent = false;

        for (pos = 0; pos < N; pos++) {
            final ListItem item = items.get(pos);

            if (item.type == TYPE_DAY) {
                if (allDay && julianDay == item.julianDay) {
                    // Every header rebuildItems adds is followed by an event row, so pos + 1 is
                    // that day's first event.
                    return pos + 1;
                }

                continue;
            } else if (item.type == TYPE_EVENT) {
                if (item.eventId == eventId) {
                    if (item.startTime == millis) {
                        // Same event id at the same instant: exact match, nothing better exists.
                        return pos;
                    }

                    // Keep looking just in case we find a more exact match.
                    foundEvent = true;

                    // Pick the instance of the event nearest to the given time.
                    final long distance = Math.abs(millis - item.startTime);
                    if (distance < bestEventDistance) {
                        bestEventDistance = distance;
                        foundEventId = pos;
                    }
                }

                // Without a matching event the preference is:
                // 1. the first non-all-day event happening at the given time
                // 2. the first all-day event happening at the given time, unless it is
                //    on the same day as the nearest event
                // 3. the event starting nearest to the given time

                if (foundEvent) {
                    continue;
                }

                if (millis >= item.startTime && millis <= item.endTime) {
                    // Event that's happening now
                    if (item.allDay) {
                        // Only the first all-day event covering the time is kept.
                        if (bestAllDayPos == -1) {
                            bestAllDayDay = item.julianDay;
                            bestAllDayPos = pos;
                        }
                        continue;
                    } else {
                        if (bestPos == -1) {
                            bestPos = pos;
                        }
                    }
                } else {
                    // Once a timed event covers the time, the nearest-start search stops.
                    if (bestPos != -1) {
                        continue;
                    }

                    final long distance = Math.abs(millis - item.startTime);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestStart = pos;
                        bestDay = item.julianDay;
                    }
                }
            }
        }

        if (foundEvent) {
            pos = foundEventId;
        } else if (bestPos != -1) {
            pos = bestPos;
        } else if (bestAllDayPos != -1 && bestDay != bestAllDayDay) {
            pos = bestAllDayPos;
        } else {
            // Falls back to bestStart, which is 0 if no row was closer than the initial distance.
            pos = bestStart;
        }

        return pos;
    }

    /**
     * Calculates the julian day with the given position.<br/>
     * This function steps up from the given <strong>position</strong> until a {@link ListItem}
     * of type {@link #TYPE_DAY} is found and extracts the julianDay out of such a list item.<br/>
     * If not TYPE_DAY is found until position 0 is reached the returned value is 0.
     * <p>
     * <strong>NOTE</strong> this is doing a linear search for day headers so calling it very
     * often (like when scrolling) is not recommended.
     * </p>
     *
     * @param position the position to start looking for from
     * @return the julian day for the given <strong>position</strong> or 0 if {@link #items} is null
     */
    public int getJulianDayForPosition(final int position) {
        if (items == null || position < 0) {
            return 0;
        }

        //  Positions past the end of the list have no julian day.
        if (position >= items.size()) {
            return 0;
        }

        //  Walk up the list looking for a day header.
        for (int i = position; i >= 0; i--) {
            final ListItem item = items.get(i);

            if (item.type == TYPE_DAY) {
                return item.julianDay;
            }
        }

        //  If we didn't find a day header then return default.
        return 0;
    }

    /**
     * Checks whether the item at position is enabled.
     *
     * @param position  The index of the item in the adapter.
     * @return          true if the item at position is enabled.
     */
    @Override
    public boolean isEnabled (int position)
    {
        final boolean rval;

        if ((items != null) && (position < items.size())) {
            rval = (items.get(position).type == TYPE_EVENT);
        } else {
            // Positions outside the list, or no list at all, count as enabled.
            rval = true;
        }

        return rval;
    }

    /**
     * Returns the event adapter position associated with the specified list position.
     *
     * @param listPos       The adapter list position.
     * @return              The event adapter position of an event item, the negated
     *                      position of the next event for a date header, or
     *                      Integer.MIN_VALUE if there is none.
     */
    public int getEventPosition(int listPos) {
        final int rval;

        if ((items != null) && (listPos >= 0)) {
            final ListItem listItem = items.get(listPos);
            if (listItem.type == TYPE_EVENT) {
                rval = listItem.position;
            } else if (listPos + 1 < items.size()) {
                // Looks one row down. A header is always followed by an event, so the result is
                // that event's negated position. Example: a header followed by event position 7
                // gives -7. A following event at position 0 gives 0.
                int eventPosition = getEventPosition(listPos + 1);
                if (eventPosition >= 0) {
                    rval = - eventPosition;
                } else {
                    rval = Integer.MIN_VALUE;
                }
            } else {
                rval = Integer.MIN_VALUE;
            }
        } else  {
            rval = Integer.MIN_VALUE;
        }

        return rval;
    }

    /**
     * Returns the number of events following the specified list position up to
     * the next date header.
     *
     * @param listPos The adapter list position.
     * @return The number of events following the specified position or -1
     *         if there are no items.
     */
    public int getEventCountForDay(final int listPos) {
        if (items == null) {
            return -1;
        }

        int eventCount = 0;
        // Continuation rows of multi-day events are counted too. Called on a header row, this
        // gives the number of rows under that day.
        for (int i = listPos + 1; i < items.size(); i++) {
            final ListItem listItem = items.get(i);
            if (listItem.type != TYPE_EVENT) {
                break;
            }

            eventCount++;
        }

        return eventCount;
    }

    /**
     * Walks up the adapter list looking for its associated day header.
     *
     * @param listPos   The adapter list position to start walking up from.
     * @return          The adapter list position of the day header
     *                  or -1 if not found.
     */
    public int findDayHeaderPosition(int listPos) {
        if ((items != null) && (listPos < items.size())) {
            // Held locally so the walk uses one list even if items is replaced meanwhile.
            final ArrayList<ListItem> itemCopy = items;

            for (int position = listPos; position >= 0; position--) {
                final ListItem item = itemCopy.get(position);

                if (item != null && item.type == TYPE_DAY) {
                    return position;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the instance id associated with the specified adapter list position.
     *
     * @param listPos    The adapter list position.
     * @return           The instances id associated with the specified position.
     */
    public long getInstanceId (int listPos)
    {
        final long rval;

        if (items != null && (listPos < items.size())) {
            rval = items.get(listPos).instanceId;
        } else {
            rval = -1;
        }

        return rval;
    }

    /**
     * Returns the start time associated with the specified list position.
     *
     * @param listPos       The adapter list position.
     * @return              The start time of the item, or -1 if there is none.
     */
    public long getStartTime (int listPos)
    {
        final long rval;

        if (items != null && (listPos < items.size())) {
            // Day header rows give 0 here, not -1.
            rval = items.get(listPos).startTime;
        } else {
            rval = -1;
        }

        return rval;
    }

    /**
     * Marks the item specified by listPos as collapsed.
     *
     * @param listPos    The adapter list item position.
     */
    public void markCollapsed(int listPos) {
        if ((items != null) && (listPos >= 0) && (listPos <= items.size())) {
             items.get(listPos).collapsed = true;
        }
    }

    /**
     * Updates the day information in the agenda adapter.  The item list is rebuilt and
     * the event adapter is updated.
     *
     * @param dayAdapterInfo   The agenda day information.
     */
    public void setDayInfo(@NonNull2 AgendaWindow.AgendaDayInfo dayAdapterInfo) {

        //  Update the display item list.
        rebuildItems(dayAdapterInfo);

        //  Update the underlying calendar event adapter.
        eventsAdapter.setEvents(dayAdapterInfo.events);
    }
}
