/*
 * Each instance takes AnalyticsV2 once from the object graph and keeps a reference event in
 * originalEvent, which every tracking path sets before reading it. Creation stores the new event
 * and reports its details. Editing stores the pre-edit event and reports a comma-separated list of
 * the labels of fields that differ from the modified event. Deletion sends a bare action with no
 * attributes beyond its type.
 */
package com.jalvidor.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.injection.ObjectGraphController;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@link CalendarEventModifierTracker} reports the creation, editing and deletion
 * of calendar events to analytics.
 */
public class CalendarEventModifierTracker {
    /**
     * These field labels are what trackEventChanges joins into the "Setting Modified" attribute,
     * one label per changed field.
     */
    @VisibleForTesting
    static final String titleField = "Title";
    @VisibleForTesting
    static final String allDayField = "All day";
    @VisibleForTesting
    static final String startDateTimeField = "Start date/time";
    @VisibleForTesting
    static final String endDateTimeField = "End date/time";
    @VisibleForTesting
    static final String timezoneField = "Timezone";
    @VisibleForTesting
    static final String repeatField = "Repeat";
    @VisibleForTesting
    static final String alarmsField = "Alarms";
    @VisibleForTesting
    static final String attendeesField = "Attendees";
    @VisibleForTesting
    static final String availabilityField = "Availability";
    @VisibleForTesting
    static final String descriptionField = "Description";

    private final AnalyticsV2 analytics;
    /**
     * Null until trackEventEdited or trackEventCreated runs, so addEventDetails and
     * trackEventChanges need one of those called first.
     */
    private CalendarEventModel originalEvent;
    private static final String deleteEventLabel = "Delete Event";

    /**
     * Needs the object graph to be set up already; the analytics instance then stays fixed for the
     * life of this tracker.
     */
    public CalendarEventModifierTracker() {
        analytics = ObjectGraphController.getObjectGraph().getAnalyticsV2();
    }

    public void trackEventEdited(@NonNull CalendarEventModel originalEvent, @NonNull CalendarEventModel modifiedEvent) {

        // Must be stored first, because trackEventChanges compares against this field instead of
        // taking both events.
        this.originalEvent = originalEvent;
        trackEventChanges(new AnalyticsContext.Builder(AnalyticsContext.typeAction, "Calendar Event Edited"), modifiedEvent);
    }

    public void trackEventDeleted() {
        analytics.track(new AnalyticsContext.Builder(AnalyticsContext.typeAction, deleteEventLabel).build());
    }

    public void trackEventCreated(@NonNull Context context, @NonNull CalendarEventModel createdEvent) {

        // getRecurrenceLabel gives "Never" for a null or empty rrule.
        final AnalyticsContext.Builder builder = new AnalyticsContext.Builder(AnalyticsContext.typeEvent, "Calendar Event Created")
                .putAttribute("Repeat", AnalyticsUtils.getRecurrenceLabel(context.getApplicationContext(), createdEvent.rrule));
        // Must come before addEventDetails, which reads the event from originalEvent and then
        // tracks the finished builder.
        originalEvent = createdEvent;
        addEventDetails(builder);
    }

    @VisibleForTesting
    void addEventDetails(@NonNull AnalyticsContext.Builder builder) {

        // Created on each call and formats in the device's default time zone, so the same start
        // millis read differently across zones; for example, a start of 0 in UTC reads 01-01-1970
        // 00:00:00.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

        // Notes records only whether a description exists, not its text, and Number Of Invitees is
        // the size of the attendee collection.
        builder.putAttribute("All Day", originalEvent.allDay)
                .putAttribute("Start Date", dateFormat.format(new Date(originalEvent.start)))
                .putAttribute("End Date", dateFormat.format(new Date(originalEvent.end)))
                .putAttribute("Number Of Invitees", originalEvent.attendees.size())
                .putAttribute("Alert", AnalyticsUtils.getReminderSummary(originalEvent.reminders))
                .putAttribute("Availability", AnalyticsUtils.getAvailabilityName(originalEvent.availability))
                .putAttribute("Private", AnalyticsUtils.getVisibilityName(originalEvent.accessLevel))
                .putAttribute("Notes", !TextUtils.isEmpty(originalEvent.description));

        analytics.track(builder.build());
    }

    @VisibleForTesting
    void trackEventChanges(@NonNull AnalyticsContext.Builder builder, @NonNull CalendarEventModel event) {

        // Stays empty when no compared field differs, so a save with no changes still tracks, with
        // an empty "Setting Modified".
        String changes = "";

        if(!TextUtils.equals(originalEvent.title, event.title)) {
            changes = appendChange(changes, titleField);
        }

        if(originalEvent.allDay != event.allDay) {
            changes = appendChange(changes, allDayField);
        }

        if(originalEvent.start != originalEvent.originalStart) {
            changes = appendChange(changes, startDateTimeField);
        }

        if(originalEvent.end != originalEvent.originalEnd) {
            changes = appendChange(changes, endDateTimeField);
        }

        if(!TextUtils.equals(originalEvent.timezone, event.timezone)) {
            changes = appendChange(changes, timezoneField);
        }

        if(!TextUtils.equals(originalEvent.rrule, event.rrule)) {
            changes = appendChange(changes, repeatField);
        }

        // When alarm presence differs, Alarms is recorded without comparing lists; when both
        // events have alarms, the reminder lists are compared with equals, so order and entry
        // equality matter; when neither has alarms, the reminders are ignored.
        if(originalEvent.hasAlarm != event.hasAlarm) {
            changes = appendChange(changes, alarmsField);
        } else if (originalEvent.hasAlarm) {
            if(!originalEvent.reminders.equals(event.reminders)) {
                changes = appendChange(changes, alarmsField);
            }
        }

        // Same pattern as alarms: the presence flag first, and the attendee collections only when
        // both sides have attendee data.
        if(originalEvent.hasAttendeeData != event.hasAttendeeData) {
            changes = appendChange(changes, attendeesField);
        } else if(originalEvent.hasAttendeeData) {
            if(!originalEvent.attendees.equals(event.attendees)) {
                changes = appendChange(changes, attendeesField);
            }
        }

        if(originalEvent.availability != event.availability) {
            changes = appendChange(changes, availabilityField);
        }

        if(!TextUtils.equals(originalEvent.description, event.description)) {
            changes = appendChange(changes, descriptionField);
        }

        // For example, editing the title and the description gives "Title, Description", always in
        // the fixed order of the checks above.
        builder.putAttribute("Setting Modified", changes);
        analytics.track(builder.build());
    }

    /**
     * Adds ", " only when the list already has content: appendChange("", "Title") gives "Title",
     * and appendChange("Title", "Repeat") gives "Title, Repeat".
     */
    private String appendChange(@NonNull String firstItem, @NonNull String secondItem) {

        final String comma = ", ";

        if (!TextUtils.isEmpty(firstItem)) {
            firstItem += comma;
        }

        return firstItem.concat(secondItem);
    }
}
