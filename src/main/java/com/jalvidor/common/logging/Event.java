/*
 * Counts occurrences of an event within the current day and keeps a running average per hour, in
 * fields laid out for Gson. recordEvent creates the list lazily, clears everything when the day of
 * month differs from the first stored timestamp, appends the current time and recomputes the
 * average from the first and last timestamps. The clock and calendar getters are package-visible
 * so tests can replace them.
 */
package com.jalvidor.common.logging;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Model to record some event occurrences.
 *
 */
public class Event {

    @SerializedName(value = "average_events_per_hour")
    @Expose
    private float averageEventsPerHour;

    @SerializedName(value = "total_events_today")
    @Expose
    private int totalEventsToday;

    @SerializedName(value = "event_timestamps")
    private List<Long> eventTimestamps;

    /**
     * Record an event.
     */
    @AnyThread
    public void recordEvent() {
        if (eventTimestamps == null) {
            eventTimestamps = new ArrayList<>();
        }

        final Calendar now = getNow();
        final Calendar firstEvent = getFirstEventCalendar();

        // Reset values if a new day has started
        if (now.get(Calendar.DAY_OF_MONTH) != firstEvent.get(Calendar.DAY_OF_MONTH)) {
            reset();
            // After reset the list is empty, so the first event of the new day is now.
            firstEvent.setTimeInMillis(now.getTimeInMillis());
        }

        ++totalEventsToday;
        eventTimestamps.add(now.getTimeInMillis());
        // The new timestamp is already in the list, so the last event calendar used below holds
        // this call's time.
        averageEventsPerHour = computeAverageEventsPerHour(firstEvent);
    }

    @VisibleForTesting
    float computeAverageEventsPerHour(@NonNull final Calendar firstEvent) {
        float averageEventsPerHour;

        // Compute the average events per hour
        final Calendar lastEvent = getLastEventCalendar();
        // Hours are compared by hour of day only. Example: 6 events with the first at 9:10 and the
        // last at 11:40 give 6 / (11 - 9 + 1) = 2.0; if all fall within one hour, the average
        // equals the total.
        if (lastEvent.get(Calendar.HOUR_OF_DAY) != firstEvent.get(Calendar.HOUR_OF_DAY)) {
            averageEventsPerHour = (float) totalEventsToday / ((lastEvent.get(Calendar.HOUR_OF_DAY) -
                    firstEvent.get(Calendar.HOUR_OF_DAY)) + 1);
            if (Float.isNaN(averageEventsPerHour)) {
                averageEventsPerHour = 0.0F;
            }
        } else {
            averageEventsPerHour = totalEventsToday;
        }

        return averageEventsPerHour;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("TotalEventsToday: ").append(totalEventsToday)
                .append(", AverageEventsPerHour: ").append(averageEventsPerHour);

        // Newest and oldest are printed only when they differ, so a single event shows just the
        // two counts.
        if (eventTimestamps != null && !eventTimestamps.isEmpty()) {

            final long lastEvent = eventTimestamps.get(eventTimestamps.size() - 1);
            final long firstEvent = eventTimestamps.get(0);

            if (lastEvent != firstEvent) {
                sb.append(", NewestEvent: ").append(lastEvent)
                        .append(", OldestEvent: ").append(firstEvent);
            }
        }

        return sb.toString();
    }

    @VisibleForTesting
    int getTotalEventsToday() {
        return totalEventsToday;
    }

    @VisibleForTesting
    void setTotalEventsToday(final int totalEventsToday) {
        this.totalEventsToday = totalEventsToday;
    }

    @VisibleForTesting
    List<Long> getEventTimestamps() {
        return eventTimestamps;
    }

    @VisibleForTesting
    void setEventTimestamps(@Nullable final List<Long> eventTimestamps) {
        this.eventTimestamps = eventTimestamps;
    }

    @NonNull
    @VisibleForTesting
    Calendar getNow() {
        return GregorianCalendar.getInstance();
    }

    @NonNull
    @VisibleForTesting
    Calendar getFirstEventCalendar() {
        final Calendar firstEvent = GregorianCalendar.getInstance();
        // With no timestamps the first event calendar holds the current time.
        firstEvent.setTimeInMillis(eventTimestamps != null && !eventTimestamps.isEmpty()
                ? eventTimestamps.get(0) : System.currentTimeMillis());

        return firstEvent;
    }

    @NonNull
    @VisibleForTesting
    Calendar getLastEventCalendar() {
        final Calendar lastEvent = GregorianCalendar.getInstance();
        // A null or empty list leaves the calendar at the current time.
        if (eventTimestamps != null && !eventTimestamps.isEmpty()) {
            lastEvent.setTimeInMillis(eventTimestamps.get(eventTimestamps.size() - 1));
        }

        return lastEvent;
    }

    @VisibleForTesting
    void reset() {
        // Assumes eventTimestamps is not null; recordEvent creates it before calling reset.
        eventTimestamps.clear();
        totalEventsToday = 0;
        averageEventsPerHour = 0.0F;
    }

}
