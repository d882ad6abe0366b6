package com.jalvidor.common.logging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import annotation2.Keep2;
import annotation2.Marker;
import annotation2.NonNull2;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Object for keeping track of the number of events that occur both today and in a single hour
 * Tracks timestamps of each event and clears off timestamps if the day changes
 */
public class EventCounter {

    /** Total events that occur in the day */
    @Expose
    @SerializedName("total_events_today")
    @Keep2
    protected int totalEventsToday;

    /** The average events occurring per hour in the day so far */
    @Expose
    @SerializedName("average_events_per_hour")
    private float averageEventsPerHour;

    /** A list of timestamps for each event today */
    @SerializedName("event_timestamps")
    @Keep2
    protected List<Long> eventTimestamps;

    /**
     * Helper method to compute number of events in an hour, today
     *
     * @param oldest Time of first event during the day we are counting (ex: 8:00am)
     * @return The average events in an hour
     */
    @Keep2
    public float computeAveragePerHour(@NonNull2 final Calendar oldest) {
        // The last recorded timestamp, or the current time when no timestamps exist.
        final Calendar newest = getNewestTimestamp();

        // The newest occurred today within the hour
        if (newest.get(Calendar.HOUR_OF_DAY) == oldest.get(Calendar.HOUR_OF_DAY)) {
            return totalEventsToday;
        } else {

            // Compute the numbers of hours we have been counting so far today
            int totalHours = newest.get(Calendar.HOUR_OF_DAY) - oldest.get(Calendar.HOUR_OF_DAY) + 1;

            float eventsPerHourToday = (float) totalEventsToday / totalHours;
            // A zero hour span would give NaN or infinity, and that is reported as 0.
            return Float.isNaN(eventsPerHourToday) || Float.isInfinite(eventsPerHourToday) ? 0 : eventsPerHourToday;
        }
    }

    /**
     * Helper method to reset today's events if it is a new day
     *
     * @param oldest   First event recorded of type event
     * @param newest   This event that we just recorded
     */
    @Keep2
    public void resetIfNewDay(@NonNull2 final Calendar oldest, @NonNull2 final Calendar newest) {
        // A new day means the year, month or day of month differs.
        if (newest.get(Calendar.YEAR) != oldest.get(Calendar.YEAR) ||
                newest.get(Calendar.MONTH) != oldest.get(Calendar.MONTH) ||
                newest.get(Calendar.DATE) != oldest.get(Calendar.DATE)) {

            reset();

            // Reset the oldest time
            oldest.setTimeInMillis(newest.getTimeInMillis());
        }
    }

    public float getAverageEventsPerHour() {
        return averageEventsPerHour;
    }

    @Keep2
    @NonNull2
    public Calendar now() {
        return Calendar.getInstance();
    }

    @Keep2
    @NonNull2
    public Calendar getNewestTimestamp() {
        Calendar newestTime = Calendar.getInstance();

        if (eventTimestamps != null && !eventTimestamps.isEmpty()) {
            newestTime.setTimeInMillis(eventTimestamps.get(eventTimestamps.size() - 1));
        }
        return newestTime;
    }

    @Keep2
    @NonNull2
    public Calendar getOldestTimestamp() {
        Calendar oldestTime = Calendar.getInstance();

        // Falls back to the current time when no events are recorded.
        oldestTime.setTimeInMillis(eventTimestamps != null && !eventTimestamps.isEmpty() ? eventTimestamps.get(0) : System.currentTimeMillis());
        return oldestTime;
    }

    public int getTotalEventsToday() {
        return totalEventsToday;
    }

    /**
     * Increase total events count today
     * Record the current time to be used later to compute hourly average and oldest time
     */
    @Marker
    public void recordEvent() {
        // reset dereferences this list, so it must exist before resetIfNewDay can run.
        if (eventTimestamps == null) {
            eventTimestamps = new ArrayList<>();
        }

        final Calendar now = now();
        final Calendar oldest = getOldestTimestamp();

        // The reset happens before counting, so the event just recorded belongs to the new day.
        resetIfNewDay(oldest, now);

        totalEventsToday++;
        eventTimestamps.add(now.getTimeInMillis());

        // Update average
        averageEventsPerHour = computeAveragePerHour(oldest);
    }

    /**
     * Clears all of today's events.
     */
    @Keep2
    public void reset() {
            // Requires eventTimestamps to be non-null. recordEvent creates the list before it can
            // call here.
            eventTimestamps.clear();
            totalEventsToday = 0;
            averageEventsPerHour = 0;
    }

    @Override
    public String toString() {
        String countString = "TotalEventsToday: " + totalEventsToday +
                ", AverageEventsPerHour: " + getAverageEventsPerHour();

        if (eventTimestamps != null && !eventTimestamps.isEmpty())
        {
            long newest = eventTimestamps.get(eventTimestamps.size() - 1);
            long oldest = eventTimestamps.get(0);

            // The newest and oldest are shown only when they differ, so a single event shows only
            // the counts.
            if (newest != oldest) {

                countString += ", NewestEvent: " + newest + ", OldestEvent: " + oldest;
            }
        }
        return countString;
    }

}
